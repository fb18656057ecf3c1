/*
 * Abstract binding shared by the compact and wide timer layouts in this package. It holds the
 * views both layouts expose, the included multi-clock binding, and the fragment and
 * CountdownViewModel variables. Subclasses set those variables through the two abstract setters
 * and then forward them into the views and the include.
 */
package app.binding.timer;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.DigitalTimerTextView;

import app.clocktimer.glue.CountdownViewModel;

public abstract class ClockBindingBase extends ViewDataBinding {
    public MainActivityFragment fragment;
    public final LayoutMultiClockBinding multiClockInclude;
    public CountdownViewModel viewModel;

    public abstract void setFragment(MainActivityFragment mainActivityFragment);

    public abstract void setViewModel(CountdownViewModel countdownViewModel);

    public final TextView startTimeCaption;
    public final TextView dueTimeValue;
    /**
     * Can be null, because the compact layout passes null here. Only the wide layout binds this
     * view.
     */
    public final TextView startTimeValue;
    public final DigitalTimerTextView timerCountdownView;
    public final DigitalTimerTextView timerCountUpView;

    /**
     * Stores the views exactly as the subclass maps them. localFieldCount goes to ViewDataBinding
     * to size the LiveData observer slots: 5 in the compact layout and 6 in the wide one.
     */
    public ClockBindingBase(Object bindingComponent, View view, int localFieldCount, TextView startTimeCaption, TextView dueTimeValue, LayoutMultiClockBinding multiClockInclude, TextView startTimeValue, DigitalTimerTextView timerCountdownView, DigitalTimerTextView timerCountUpView) {
        super(bindingComponent, view, localFieldCount);
        this.startTimeCaption = startTimeCaption;
        this.dueTimeValue = dueTimeValue;
        this.multiClockInclude = multiClockInclude;
        this.startTimeValue = startTimeValue;
        this.timerCountdownView = timerCountdownView;
        this.timerCountUpView = timerCountUpView;
    }
}
