/*
 * Abstract binding for the multi-clock include. It holds the MultiClockView plus the fragment and
 * CountdownViewModel that the timer layouts forward in through the two abstract setters.
 */
package app.binding.timer;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView;

import app.clocktimer.glue.CountdownViewModel;

public abstract class LayoutMultiClockBinding extends ViewDataBinding {
    public MainActivityFragment fragment;
    public final MultiClockView multiClockView;
    public CountdownViewModel viewModel;

    public abstract void setFragment(MainActivityFragment mainActivityFragment);

    public abstract void setViewModel(CountdownViewModel countdownViewModel);

    public LayoutMultiClockBinding(Object bindingComponent, View view, MultiClockView multiClockView) {
        // Reserves nine local field slots for the subclass's observers.
        super(bindingComponent, view, 9);
        this.multiClockView = multiClockView;
    }
}
