package app.binding.timer;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.DigitalTimerTextView;

import app.clocktimer.glue.CountdownViewModel;

/**
 * Fields shared by the wide and compact timer layouts. Each subclass fills them from its own slot
 * order.
 */
public abstract class ClockBindingBase extends ViewDataBinding {
    public MainActivityFragment fragment;
    public final LayoutMultiClockBinding multiClockInclude;
    public CountdownViewModel viewModel;

    public abstract void setFragment(MainActivityFragment mainActivityFragment);

    public abstract void setViewModel(CountdownViewModel countdownViewModel);

    public final TextView startTimeLabel;
    public final TextView dueTimeLabel;
    /**
     * Can be null, because the compact layout passes null here. Only the wide layout binds this
     * label.
     */
    public final TextView timerCountUpLabel;
    public final DigitalTimerTextView timerCountdownView;
    public final DigitalTimerTextView timerCountUpView;

    public ClockBindingBase(Object bindingComponent, View view, int localFieldCount, TextView startTimeLabel, TextView dueTimeLabel, LayoutMultiClockBinding multiClockInclude, TextView timerCountUpLabel, DigitalTimerTextView timerCountdownView, DigitalTimerTextView timerCountUpView) {
        super(bindingComponent, view, localFieldCount);
        this.startTimeLabel = startTimeLabel;
        this.dueTimeLabel = dueTimeLabel;
        this.multiClockInclude = multiClockInclude;
        this.timerCountUpLabel = timerCountUpLabel;
        this.timerCountdownView = timerCountdownView;
        this.timerCountUpView = timerCountUpView;
    }
}
