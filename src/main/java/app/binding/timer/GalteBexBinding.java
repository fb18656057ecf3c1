package app.binding.timer;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView;

import app.clocktimer.glue.CountdownViewModel;

/**
 * Base for the multi-clock include. The number of local field slots is fixed at nine here rather
 * than taken from the subclass.
 */
public abstract class GalteBexBinding extends ViewDataBinding {
    public MainActivityFragment fragment;
    public final GalteBexView galteBexView;
    public CountdownViewModel viewModel;

    public abstract void setFragment(MainActivityFragment mainActivityFragment);

    public abstract void setViewModel(CountdownViewModel countdownViewModel);

    public GalteBexBinding(Object bindingComponent, View view, GalteBexView galteBexView) {
        super(bindingComponent, view, 9);
        this.galteBexView = galteBexView;
    }
}
