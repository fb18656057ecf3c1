/*
 * Binds the compact timer layout, which shows the start caption, due time, countdown and count-up
 * views and includes the multi-clock layout, but has no start time value. Its CountdownViewModel
 * exposes LiveData for each value; executeBindings reads each one, registers an observer in a
 * numbered slot, and writes the result into its view. A LiveData change comes back through
 * onFieldChange and sets that slot's bit, and the next pass refreshes only the views whose mask
 * contains that bit. Setting the fragment or view model sets bit 32 or 64, and invalidateAll sets
 * bit 128, which every mask includes.
 */
package app.binding.timer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.DigitalTimerTextView;

import splitinstall.SplitInstallKt;

import java.time.Duration;

import java.util.Date;

import app.clocktimer.glue.CountdownViewModel;

public final class TimerCompactBindingImpl extends ClockBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    // Bit set of pending binding updates; -1 marks everything as dirty.
    public long dirtyFlags = -1;

    @Override
    public final void executeBindings() {
        long dirty;
        Duration countUpDuration;
        boolean hideStartTime;
        Date dueTime;
        Duration countdownDuration;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivityFragment currentFragment = this.fragment;
        CountdownViewModel currentViewModel = this.viewModel;
        // Bit 128 is in every mask, and bit 64 is in each mask for a value read from the view
        // model: 160 = 128|32 fragment, 193 = 128|64|1 due time, 196 = 128|64|4 count-up, 200 =
        // 128|64|8 start visibility, 208 = 128|64|16 countdown, 192 = 128|64 the view model alone,
        // and 221 is the union of the value masks.
        long fragmentDirty = dirty & 160;
        long liveDataDirty = dirty & 221;
        if (liveDataDirty != 0) {
            if ((dirty & 193) != 0) {
                LiveData liveData;
                // With no view model the LiveData is null, so the slot's registration is cleared
                // and the due text gets null.
                if (currentViewModel != null) {
                    liveData = currentViewModel.getDueDateTimeLabel();
                } else {
                    liveData = null;
                }
                // Slot numbers differ from the wide layout: here 0 is due time and 2 is count-up,
                // matching onFieldChange.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    dueTime = (Date) liveData.getValue();
                } else {
                    dueTime = null;
                }
            } else {
                dueTime = null;
            }
            // Bit 4 comes from slot 2, so a new elapsed value refreshes only the count-up view.
            if ((dirty & 196) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getElapsedDuration();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(2, liveData);
                if (liveData != null) {
                    countUpDuration = (Duration) liveData.getValue();
                } else {
                    countUpDuration = null;
                }
            } else {
                countUpDuration = null;
            }
            if ((dirty & 200) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getStartTimeVisible();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(3, liveData);
                // safeUnbox turns a null LiveData or a null value into false, so with no view
                // model the caption is hidden; a value of true gives hideStartTime false and a
                // visible caption.
                hideStartTime = !ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            } else {
                hideStartTime = false;
            }
            if ((dirty & 208) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getRemainingDuration();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(4, liveData);
                if (liveData != null) {
                    countdownDuration = (Duration) liveData.getValue();
                } else {
                    countdownDuration = null;
                }
            } else {
                countdownDuration = null;
            }
        } else {
            // These defaults never reach a view, because each write below is guarded by the same
            // mask that computed its value.
            countdownDuration = null;
            countUpDuration = null;
            hideStartTime = false;
            dueTime = null;
        }
        // This layout has no start value view, so visibility touches only the caption.
        if ((dirty & 200) != 0) {
            this.startTimeCaption.setVisibility(hideStartTime ? View.GONE : View.VISIBLE);
        }
        if ((dirty & 193) != 0) {
            SplitInstallKt.setTimeText(this.dueTimeValue, dueTime);
        }
        // Bit 32 or 128: a new fragment reaches the include only through this call.
        if (fragmentDirty != 0) {
            this.multiClockInclude.setFragment(currentFragment);
        }
        // Mask 192 leaves out the LiveData bits, so the include receives the view model when it is
        // replaced or everything is invalidated, not on each value change.
        if ((192 & dirty) != 0) {
            this.multiClockInclude.setViewModel(currentViewModel);
        }
        if ((208 & dirty) != 0) {
            // The same Duration, null included, drives both the text and the visibility of the
            // countdown view.
            DigitalTimerTextView digitalTimerTextView = this.timerCountdownView;
            digitalTimerTextView.setDuration(countdownDuration);
            SplitInstallKt.setDurationVisibility(digitalTimerTextView, countdownDuration);
        }
        if ((dirty & 196) != 0) {
            DigitalTimerTextView digitalTimerTextView2 = this.timerCountUpView;
            digitalTimerTextView2.setDuration(countUpDuration);
            SplitInstallKt.setDurationVisibility(digitalTimerTextView2, countUpDuration);
        }
        // Runs after the include has been given its variables, so its pass uses them.
        executeBindingsOn(this.multiClockInclude);
    }

    /**
     * True while any own bit is set or the include has work pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.multiClockInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only the rebind-all bit, which every mask in executeBindings contains.
            this.dirtyFlags = 128;
        }
        // The include is invalidated too, so it rebinds fully even if its variables did not
        // change.
        this.multiClockInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Slots 0 to 4 map to bits 1, 2, 4, 8 and 16, but only for fieldId 0; any other id returns
     * false with the flags unchanged. For example, a new remaining duration arrives on slot 4 and
     * sets bit 16, and the next pass matches only mask 208, refreshing just the countdown view.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean dueTimeChanged;
        boolean multiClockChanged;
        boolean countUpChanged;
        boolean visibilityChanged;
        boolean countdownChanged = false;
        if (localFieldId == 0) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                dueTimeChanged = true;
            } else {
                dueTimeChanged = false;
            }
            return dueTimeChanged;
        } else if (localFieldId == 1) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                multiClockChanged = true;
            } else {
                multiClockChanged = false;
            }
            return multiClockChanged;
        } else if (localFieldId == 2) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                countUpChanged = true;
            } else {
                countUpChanged = false;
            }
            return countUpChanged;
        } else if (localFieldId == 3) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                visibilityChanged = true;
            } else {
                visibilityChanged = false;
            }
            return visibilityChanged;
        } else if (localFieldId != 4) {
            return false;
        } else {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                countdownChanged = true;
            }
            return countdownChanged;
        }
    }

    /**
     * The include observes under the same lifecycle owner as this binding.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.multiClockInclude.setLifecycleOwner(owner);
    }

    /**
     * Accepts variable ids 1 and 3 only; id 2, which the parent uses for its LanguageViewModel,
     * returns false here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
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
    public final void setFragment(MainActivityFragment mainActivityFragment) {
        this.fragment = mainActivityFragment;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Bit 64 is in every value mask, so the next pass re-reads all four LiveData from the new
     * model and moves each observer to it.
     */
    @Override
    public final void setViewModel(CountdownViewModel countdownViewModel) {
        this.viewModel = countdownViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    static {
        // Included multi-clock layout and the binding indices of views with ids.
        IncludedLayouts includes = new IncludedLayouts(11);
        INCLUDES = includes;
        includes.layouts[0] = new String[]{"layout_multi_clock"};
        // The include sits inside the root view at binding index 0 and takes index 5.
        includes.indexes[0] = new int[]{5};
        includes.layoutIds[0] = new int[]{com.cyvenor.clocktimer.R.layout.layout_multi_clock};
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Views known only by id get indices 6 to 10, giving the eleven slots the constructor
        // passes to mapBindings.
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.dueTimeLabel, 6);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountdownLabel, 7);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountUpLabel, 8);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.guideline, 9);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.fab_guideline, 10);
    }

    public TimerCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, INCLUDES, VIEW_IDS));
    }

    private TimerCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Null goes in for startTimeValue. Slots: 4 start caption, 1 due value, 5 include, 3
        // countdown view, 2 count-up view.
        super(bindingComponent, view, 5, (TextView) bindings[4], (TextView) bindings[1], (LayoutMultiClockBinding) bindings[5], null, (DigitalTimerTextView) bindings[3], (DigitalTimerTextView) bindings[2]);
        // Clears the binding tags that located these views during mapBindings.
        this.startTimeCaption.setTag(null);
        this.dueTimeValue.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Links the include as a child, so its rebinds run through this binding.
        ViewDataBinding viewDataBinding = this.multiClockInclude;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        this.timerCountdownView.setTag(null);
        this.timerCountUpView.setTag(null);
        view.setTag(com.cyvenor.clocktimer.R.id.dataBinding, this);
        // Replaces the initial -1 with 128 and schedules the first full pass.
        invalidateAll();
    }
}
