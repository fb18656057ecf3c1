/*
 * Binds a countdown view model and its hosting fragment to a single MultiClockView, pushing
 * LiveData values into the view and installing click, long-click, touch and interval-selection
 * listeners. Changes are recorded as bits in dirtyFlags: each observed LiveData owns one of bits
 * 0x1 to 0x100, setting the fragment or the view model sets 0x200 or 0x400, and invalidateAll sets
 * 0x800. A requested rebind runs executeBindings, which snapshots and clears those bits, re-reads
 * and re-registers only the LiveData whose mask is hit, and calls only the matching view setters.
 * Listener objects are cached in fields and reused across passes, with their value field repointed
 * each time. While the timer runs, touch and interval listeners are withheld and clicks are turned
 * off.
 */
package app.binding.timer;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView;
import com.cyvenor.clocktimer.widget.multiclock.TimerIntervalPickerView;

import java.time.LocalTime;

import app.clocktimer.glue.CountdownViewModel;
import app.clocktimer.glue.TimePickerFragment;
import logging.AppLog;

/**
 * The fragment, viewModel and multiClockView fields used throughout come from the
 * LayoutMultiClockBinding base class; this class only adds the dirty-bit bookkeeping, the cached
 * listeners and the binding pass.
 */
public final class LayoutMultiClockBindingImpl extends LayoutMultiClockBinding {
    /**
     * Cached listener
     */
    public TouchListener mTouchListener;
    /**
     * Cached listener
     */
    public LongClickListener mLongClickListener;
    /**
     * Cached listener
     */
    public ClickListener mClickListener;
    /**
     * Cached listener
     */
    public IntervalSelectionListener mIntervalSelectionListener;
    // bits 0x1-0x100: observed LiveData fields, 0x200: fragment, 0x400: viewModel, 0x800: invalidate all
    public long dirtyFlags = -1L;

    public LayoutMultiClockBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for one view slot, and slot 0 is cast to MultiClockView and handed
        // to the base constructor, so the layout must hold exactly that view at index 0.
        super(bindingComponent, root, (MultiClockView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        // Clearing the view tag and then tagging the root with this binding lets the binding be
        // looked up again from the root view.
        this.multiClockView.setTag(null);
        root.setTag(com.cyvenor.clocktimer.R.id.dataBinding, this);
        // Replaces the -1 start value with only the invalidate-all bit and schedules the first
        // binding pass, which then reads every LiveData.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The lock is needed because LiveData callbacks and the setters set bits while
        // executeBindings reads and clears them.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: 0x800 is part of every mask in executeBindings, so for
            // example 0x800 & 0xc01 is non-zero and every property is rebound, making the older
            // bits redundant.
            dirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings, and
        // index n marks bit 1 << n; for example index 7, remainingSeconds, sets 0x80. Any unknown
        // index is reported as not handled.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelMinutes((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelRemainingMinuteMillis((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelNextAnnouncementTime((androidx.lifecycle.LiveData<java.time.LocalTime>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelTimerFinishTime((androidx.lifecycle.LiveData<java.time.LocalTime>) object, fieldId);
            }
            case 4: {
                return onChangeViewModelCurrentTime((androidx.lifecycle.LiveData<java.time.LocalTime>) object, fieldId);
            }
            case 5: {
                return onChangeViewModelDueTime((androidx.lifecycle.LiveData<java.time.LocalTime>) object, fieldId);
            }
            case 6: {
                return onChangeViewModelSettingsTimerMajorInterval((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 7: {
                return onChangeViewModelRemainingSeconds((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 8: {
                return onChangeViewModelIsRunning((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelMinutes(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMinutes, int fieldId) {
        // Only fieldId 0 marks the bit and returns true; any other fieldId leaves dirtyFlags
        // untouched and reports no change, so no rebind follows from it.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemainingMinuteMillis(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRemainingMinuteMillis, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextAnnouncementTime(androidx.lifecycle.LiveData<java.time.LocalTime> ViewModelNextAnnouncementTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimerFinishTime(androidx.lifecycle.LiveData<java.time.LocalTime> ViewModelTimerFinishTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentTime(androidx.lifecycle.LiveData<java.time.LocalTime> ViewModelCurrentTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDueTime(androidx.lifecycle.LiveData<java.time.LocalTime> ViewModelDueTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSettingsTimerMajorInterval(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSettingsTimerMajorInterval, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemainingSeconds(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRemainingSeconds, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRunning(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids 1 and 3 match the ids passed to notifyPropertyChanged in setFragment and
        // setViewModel; returning false for any other id tells the caller this layout has no such
        // variable.
        if (variableId == 1) {
            setFragment((MainActivityFragment) variable);
        } else if (variableId == 3) {
            setViewModel((CountdownViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setFragment(MainActivityFragment fragment) {
        // The field is stored before the bit is set, so the pass triggered by requestRebind sees
        // the new fragment. Bit 0x200 appears only in the 0xf00 listener mask, so a fragment
        // change rebuilds click, long-click and touch handling but reads no LiveData except
        // isRunning.
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setViewModel(CountdownViewModel viewModel) {
        // Bit 0x400 is in every LiveData mask, so a new view model makes the next pass re-read and
        // re-register all nine LiveData, moving observation off the old model's LiveData.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // The snapshot is taken and the field cleared under the lock, so a bit set while this pass
        // runs is kept for the next pass rather than lost. Fragment and view model are read into
        // locals once so the whole pass uses the same pair.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivityFragment fragment = this.fragment;
        CountdownViewModel viewModel = this.viewModel;
        // 0xf00 covers isRunning (0x100), fragment (0x200), viewModel (0x400) and invalidate-all
        // (0x800), the inputs the click, long-click and touch listeners depend on.
        long fragmentOrRunningDirty = dirtyFlags & 0xf00L;
        LongClickListener longClickListener;
        ClickListener clickListener;
        // With a null fragment both listeners stay null, and the view later receives null
        // listeners, removing any earlier ones.
        if (fragmentOrRunningDirty != 0L && fragment != null) {
            longClickListener = this.mLongClickListener;
            if (longClickListener == null) {
                longClickListener = new LongClickListener();
                this.mLongClickListener = longClickListener;
            }
            longClickListener.value = fragment;
            clickListener = this.mClickListener;
            if (clickListener == null) {
                clickListener = new ClickListener();
                this.mClickListener = clickListener;
            }
            clickListener.value = fragment;
        } else {
            longClickListener = null;
            clickListener = null;
        }
        LocalTime nextAnnouncementTimeValue;
        LocalTime timerFinishTimeValue;
        LocalTime currentTimeValue;
        java.lang.Integer minutesValue;
        boolean notRunning;
        boolean isRunning;
        LocalTime dueTimeValue;
        int remainingSecondsValue;
        int remainingMinuteMillisValue;
        int majorIntervalValue;

        // 0xfff covers every bit the field can hold; when none is set, every value falls to its
        // default and no LiveData is read or re-registered.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                // read viewModel.minutes
                LiveData viewModelMinutes = null;
                // Without a view model the registration is given null, which drops observation at
                // index 0, and minutes stays null.
                if (viewModel != null) {
                    viewModelMinutes = viewModel.getMinutes();
                }
                // Registration index 0 must equal the localFieldId handled in onFieldChange, and likewise 1 to
                // 8 below; a mismatched index would set the wrong dirty bit when the LiveData
                // changes.
                updateLiveDataRegistration(0, viewModelMinutes);
                if (viewModelMinutes != null) {
                    // read viewModel.minutes.getValue()
                    minutesValue = (java.lang.Integer) viewModelMinutes.getValue();
                } else {
                    minutesValue = null;
                }
            } else {
                minutesValue = null;
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                // read viewModel.remainingMinuteMillis
                LiveData viewModelRemainingMinuteMillis = null;
                if (viewModel != null) {
                    viewModelRemainingMinuteMillis = viewModel.getRemainingMinuteMillis();
                }
                updateLiveDataRegistration(1, viewModelRemainingMinuteMillis);
                java.lang.Integer remainingMinuteMillisGetValue = null;
                if (viewModelRemainingMinuteMillis != null) {
                    // read viewModel.remainingMinuteMillis.getValue()
                    remainingMinuteMillisGetValue = (java.lang.Integer) viewModelRemainingMinuteMillis.getValue();
                }
                if (remainingMinuteMillisGetValue != null) {
                    // read viewModel.remainingMinuteMillis.getValue().intValue()
                    remainingMinuteMillisValue = remainingMinuteMillisGetValue;
                } else {
                    // A null count is bound as 0. The same holds for the major interval and
                    // remainingSeconds, while minutes stays null and is passed through to the view
                    // as is.
                    remainingMinuteMillisValue = 0;
                }
            } else {
                remainingMinuteMillisValue = 0;
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                // read viewModel.nextAnnouncementTime
                LiveData viewModelNextAnnouncementTime = null;
                if (viewModel != null) {
                    viewModelNextAnnouncementTime = viewModel.getNextAnnouncementTime();
                }
                updateLiveDataRegistration(2, viewModelNextAnnouncementTime);
                if (viewModelNextAnnouncementTime != null) {
                    // read viewModel.nextAnnouncementTime.getValue()
                    nextAnnouncementTimeValue = (LocalTime) viewModelNextAnnouncementTime.getValue();
                } else {
                    nextAnnouncementTimeValue = null;
                }
            } else {
                nextAnnouncementTimeValue = null;
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // read viewModel.timerFinishTime
                LiveData viewModelTimerFinishTime = null;
                if (viewModel != null) {
                    viewModelTimerFinishTime = viewModel.getTimerFinishTime();
                }
                updateLiveDataRegistration(3, viewModelTimerFinishTime);
                if (viewModelTimerFinishTime != null) {
                    // read viewModel.timerFinishTime.getValue()
                    timerFinishTimeValue = (LocalTime) viewModelTimerFinishTime.getValue();
                } else {
                    timerFinishTimeValue = null;
                }
            } else {
                timerFinishTimeValue = null;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                // read viewModel.currentTime
                LiveData viewModelCurrentTime = null;
                if (viewModel != null) {
                    viewModelCurrentTime = viewModel.getCurrentTime();
                }
                updateLiveDataRegistration(4, viewModelCurrentTime);
                if (viewModelCurrentTime != null) {
                    // read viewModel.currentTime.getValue()
                    currentTimeValue = (LocalTime) viewModelCurrentTime.getValue();
                } else {
                    currentTimeValue = null;
                }
            } else {
                currentTimeValue = null;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                // read viewModel.dueTime
                LiveData viewModelDueTime = null;
                if (viewModel != null) {
                    viewModelDueTime = viewModel.getDueTime();
                }
                updateLiveDataRegistration(5, viewModelDueTime);
                if (viewModelDueTime != null) {
                    // read viewModel.dueTime.getValue()
                    dueTimeValue = (LocalTime) viewModelDueTime.getValue();
                } else {
                    dueTimeValue = null;
                }
            } else {
                dueTimeValue = null;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                // read viewModel.settings.timerMajorIntervalLiveData
                LiveData<java.lang.Integer> viewModelSettingsTimerMajorInterval = null;
                if (viewModel != null) {
                    // The major interval comes from the view model's settings object, so that
                    // settings LiveData is observed at index 6 like the view model's own LiveData.
                    viewModelSettingsTimerMajorInterval = viewModel.getSettings().getTimerMajorIntervalLiveData();
                }
                updateLiveDataRegistration(6, viewModelSettingsTimerMajorInterval);
                java.lang.Integer viewModelSettingsTimerMajorIntervalGetValue = null;
                if (viewModelSettingsTimerMajorInterval != null) {
                    // read viewModel.settings.timerMajorIntervalLiveData.getValue()
                    viewModelSettingsTimerMajorIntervalGetValue = viewModelSettingsTimerMajorInterval.getValue();
                }
                if (viewModelSettingsTimerMajorIntervalGetValue != null) {
                    // read viewModel.settings.timerMajorIntervalLiveData.getValue().intValue()
                    majorIntervalValue = viewModelSettingsTimerMajorIntervalGetValue;
                } else {
                    majorIntervalValue = 0;
                }
            } else {
                majorIntervalValue = 0;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                // read viewModel.remainingSeconds
                LiveData viewModelRemainingSeconds = null;
                if (viewModel != null) {
                    viewModelRemainingSeconds = viewModel.getRemainingSeconds();
                }
                updateLiveDataRegistration(7, viewModelRemainingSeconds);
                java.lang.Integer remainingSecondsGetValue = null;
                if (viewModelRemainingSeconds != null) {
                    // read viewModel.remainingSeconds.getValue()
                    remainingSecondsGetValue = (java.lang.Integer) viewModelRemainingSeconds.getValue();
                }
                if (remainingSecondsGetValue != null) {
                    // read viewModel.remainingSeconds.getValue().intValue()
                    remainingSecondsValue = remainingSecondsGetValue;
                } else {
                    remainingSecondsValue = 0;
                }
            } else {
                remainingSecondsValue = 0;
            }
            // isRunning is also read when only the fragment changes, because clickability and the
            // touch listener installed for the new fragment depend on it.
            if (fragmentOrRunningDirty != 0) {
                // read viewModel.isRunning
                LiveData viewModelIsRunning = null;
                if (viewModel != null) {
                    viewModelIsRunning = viewModel.isRunning();
                }
                updateLiveDataRegistration(8, viewModelIsRunning);
                // read viewModel.isRunning.getValue()
                isRunning = ViewDataBinding.safeUnbox(viewModelIsRunning != null ? (java.lang.Boolean) viewModelIsRunning.getValue() : null);
                // Bits 0x1000 to 0x8000 exist only in this local copy and are never written back
                // to the field; 0x1000 means the listener inputs changed while not running, 0x2000
                // the same while running.
                if (fragmentOrRunningDirty != 0) {
                    if (isRunning) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0xd00 leaves out the fragment bit 0x200, so a fragment change alone does not
                // rebuild the interval listener; 0x4000 marks not running and 0x8000 running.
                if ((dirtyFlags & 0xd00L) != 0) {
                    if (isRunning) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read !viewModel.isRunning.getValue()
                notRunning = !isRunning;
            } else {
                isRunning = false;
                notRunning = false;
            }
        } else {
            dueTimeValue = null;
            isRunning = false;
            nextAnnouncementTimeValue = null;
            timerFinishTimeValue = null;
            remainingMinuteMillisValue = 0;
            majorIntervalValue = 0;
            notRunning = false;
            currentTimeValue = null;
            minutesValue = null;
            remainingSecondsValue = 0;
        }
        // batch finished

        TouchListener touchListener;
        // Worked case: only isRunning changes to false, so dirtyFlags is 0x100, 0x1000 is added,
        // and with a fragment present the cached touch listener is reused and pointed at it.
        if ((dirtyFlags & 0x1000L) != 0 && fragment != null) {
            touchListener = this.mTouchListener;
            if (touchListener == null) {
                touchListener = new TouchListener();
                this.mTouchListener = touchListener;
            }
            touchListener.value = fragment;
        } else {
            touchListener = null;
        }
        IntervalSelectionListener intervalSelectionListener;
        // The interval listener is prepared only from the not-running bit 0x4000 and only when a
        // view model exists to point it at.
        if ((dirtyFlags & 0x4000L) != 0 && viewModel != null) {
            intervalSelectionListener = this.mIntervalSelectionListener;
            if (intervalSelectionListener == null) {
                intervalSelectionListener = new IntervalSelectionListener();
                this.mIntervalSelectionListener = intervalSelectionListener;
            }
            intervalSelectionListener.value = viewModel;
        } else {
            intervalSelectionListener = null;
        }
        // This equals fragmentOrRunningDirty; when it is zero the touch listener is not passed to
        // the view at all.
        long listenerDirty = dirtyFlags & 0xf00L;
        // no touch handling while the timer runs
        if (listenerDirty == 0 || isRunning) {
            touchListener = null;
        }
        // The interval listener and timer-active flag are updated only when isRunning, the view
        // model or invalidate-all changed.
        long intervalListenerDirty = dirtyFlags & 0xd00L;
        // no interval selection while the timer runs
        if (intervalListenerDirty == 0 || isRunning) {
            intervalSelectionListener = null;
        }
        // batch finished

        if ((dirtyFlags & 0xc10L) != 0) {
            // Each view setter is guarded by the same mask as the read that produced its value, so
            // a value left at its default because it was not read is never pushed into the view.
            this.multiClockView.setDisplayTime(currentTimeValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.multiClockView.setNextAnnouncementTime(nextAnnouncementTimeValue);
        }
        if (intervalListenerDirty != 0) {
            this.multiClockView.setOnTimerIntervalSelectionChangedListener(intervalSelectionListener);
            // setTimerActive shares the 0xd00 guard with the interval listener because both follow
            // isRunning.
            this.multiClockView.setTimerActive(isRunning);
        }
        if (listenerDirty != 0) {
            // Listeners are installed before setClickable and setLongClickable, because
            // View.setOnClickListener and View.setOnLongClickListener turn clickability on; the
            // later calls then apply notRunning, so a running timer leaves the view neither
            // clickable nor long-clickable.
            this.multiClockView.setOnTouchListener(touchListener);
            this.multiClockView.setOnClickListener(clickListener);
            this.multiClockView.setClickable(notRunning);
            this.multiClockView.setOnLongClickListener(longClickListener);
            this.multiClockView.setLongClickable(notRunning);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.multiClockView.setSelectedDueTime(dueTimeValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // Unlike the int counts, minutes is passed as a nullable Integer, so a missing value
            // reaches the view as null rather than 0.
            this.multiClockView.setSelectedTimerInterval(minutesValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.multiClockView.setTimerFinishTime(timerFinishTimeValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.multiClockView.setTimerMajorInterval(majorIntervalValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            // Null remaining-minute millis and remaining seconds reach the view as 0, since the
            // unboxing above defaults them.
            this.multiClockView.setTimerRemainingMinuteMillis(remainingMinuteMillisValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            this.multiClockView.setTimerRemainingSeconds(remainingSecondsValue);
        }
    }
    // Listener Stub Implementations

    public static final class IntervalSelectionListener implements TimerIntervalPickerView.OnTimerIntervalSelectionChangedListener {
        /**
         * Repointed to the current view model on each pass that prepares this listener; the
         * instance itself is cached in mIntervalSelectionListener.
         */
        public CountdownViewModel value;
    }

    public static final class ClickListener implements View.OnClickListener {
        /**
         * Set by executeBindings, which only hands the view this listener after giving it a
         * non-null fragment.
         */
        public MainActivityFragment value;

        @Override
        public final void onClick(View view) {
            MainActivityFragment fragment = this.value;
            // only handle clicks coming from key navigation
            if (!view.isInTouchMode()) {
                AppLog.log(fragment, "KeyMode.Click.multiClockView");
                // Each click from key navigation adds one minute through the fragment's view
                // model; clicks in touch mode do nothing.
                fragment.getViewModel().addMinute();
            }
        }
    }

    public static final class LongClickListener implements View.OnLongClickListener {
        public MainActivityFragment value;

        @Override
        public final boolean onLongClick(View view) {
            // Read through the Fragment type because only getParentFragmentManager is needed here.
            Fragment fragment = this.value;
            // only handle long clicks coming from key navigation
            if (!view.isInTouchMode()) {
                AppLog.log(fragment, "KeyMode.LongClick.multiClockView");
                // The tag lets the dialog be found again through the parent fragment manager.
                new TimePickerFragment().show(fragment.getParentFragmentManager(), "DueTimePickerDialogFragment");
            }
            // Returns true in both modes, so a long press is reported as consumed even in touch
            // mode, where nothing is shown.
            return true;
        }
    }

    public static final class TouchListener implements View.OnTouchListener {
        public MainActivityFragment value;

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            MainActivityFragment fragment = this.value;
            // The detectors are read from the fragment on every event, so replacing them in the
            // fragment takes effect at the next touch.
            GestureDetectorCompat gestureDetector = fragment.gestureDetector;
            // scale gestures are only checked when the plain gesture detector did not consume the event
            if (!gestureDetector.onTouchEvent(motionEvent)) {
                ScaleGestureDetector scaleGestureDetector = fragment.scaleGestureDetector;
                scaleGestureDetector.onTouchEvent(motionEvent);
            }
            // Returning the view's own onTouchEvent result keeps the view's normal touch handling
            // running after the detectors have seen the event.
            return view.onTouchEvent(motionEvent);
        }
    }
}
