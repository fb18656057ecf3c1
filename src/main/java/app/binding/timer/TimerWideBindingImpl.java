/*
 * Binds the wide timer layout, which adds a start time value to the caption, due time, countdown
 * and count-up views and the included multi-clock layout. executeBindings reads five LiveData from
 * the CountdownViewModel into observer slots 0, 1, 3, 4 and 5 and writes each value into its view.
 * When one of them emits, onFieldChange sets that slot's bit, and the next pass refreshes only the
 * views whose mask contains it. The fragment and view model setters use bits 64 and 128, and
 * invalidateAll sets 256, the bit every mask includes; the include receives the fragment and view
 * model and runs its own pass at the end.
 */
package app.binding.timer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.DigitalTimerTextView;

import splitinstall.SplitInstallKt;

import java.time.Duration;

import java.util.Date;

import app.clocktimer.glue.CountdownViewModel;

public final class TimerWideBindingImpl extends ClockBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    // Bit set of pending binding updates; -1 marks everything as dirty.
    public long dirtyFlags = -1;

    @Override
    public final void executeBindings() {
        long dirty;
        Date startTime;
        Date dueTime;
        boolean hideStartTime;
        Duration countUpDuration;
        Duration countdownDuration;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivityFragment currentFragment = this.fragment;
        CountdownViewModel currentViewModel = this.viewModel;
        // Bit 256 is in every mask, and bit 128 is in each view model value's mask: 320 = 256|64
        // fragment, 385 = 256|128|1 start time, 386 = 256|128|2 due time, 392 = 256|128|8 start
        // visibility, 400 = 256|128|16 count-up, 416 = 256|128|32 countdown, 384 the view model
        // alone, and 443 is the union of the value masks.
        long fragmentDirty = dirty & 320;
        long liveDataDirty = dirty & 443;
        if (liveDataDirty != 0) {
            if ((dirty & 385) != 0) {
                LiveData liveData;
                // A null view model gives a null LiveData, which drops the slot's observer and
                // leaves startTime null.
                if (currentViewModel != null) {
                    liveData = currentViewModel.getStartTime();
                } else {
                    liveData = null;
                }
                // The slot given to updateLiveDataRegistration must match the local field id that onFieldChange maps to this value's
                // bit: slot 0 goes with bit 1.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    startTime = (Date) liveData.getValue();
                } else {
                    startTime = null;
                }
            } else {
                startTime = null;
            }
            if ((dirty & 386) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getDueDateTimeLabel();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(1, liveData);
                if (liveData != null) {
                    dueTime = (Date) liveData.getValue();
                } else {
                    dueTime = null;
                }
            } else {
                dueTime = null;
            }
            // Bit 8 is set by slot 3. The safeUnbox below turns a missing LiveData or value into
            // false, so the caption then becomes GONE, while TRUE keeps it VISIBLE.
            if ((dirty & 392) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getStartTimeVisible();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(3, liveData);
                hideStartTime = !ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            } else {
                hideStartTime = false;
            }
            // Elapsed time sits in slot 4 with bit 16 here, where the compact layout uses slot 2
            // and bit 4.
            if ((dirty & 400) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getElapsedDuration();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(4, liveData);
                if (liveData != null) {
                    countUpDuration = (Duration) liveData.getValue();
                } else {
                    countUpDuration = null;
                }
            } else {
                countUpDuration = null;
            }
            if ((dirty & 416) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.getRemainingDuration();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(5, liveData);
                if (liveData != null) {
                    countdownDuration = (Duration) liveData.getValue();
                } else {
                    countdownDuration = null;
                }
            } else {
                countdownDuration = null;
            }
        } else {
            // These defaults are never written, because each view update below tests the same mask
            // as the read that set its value.
            startTime = null;
            dueTime = null;
            hideStartTime = false;
            countUpDuration = null;
            countdownDuration = null;
        }
        if ((dirty & 392) != 0) {
            // A hidden start label takes no space.
            this.startTimeCaption.setVisibility(hideStartTime ? View.GONE : View.VISIBLE);
        }
        if ((dirty & 386) != 0) {
            SplitInstallKt.setTimeText(this.dueTimeValue, dueTime);
        }
        // Mask 320: the include gets a new fragment only when one is set here or everything is
        // invalidated.
        if (fragmentDirty != 0) {
            this.multiClockInclude.setFragment(currentFragment);
        }
        // 384 holds no LiveData bit, so a value change inside the view model does not resend the
        // model to the include.
        if ((dirty & 384) != 0) {
            this.multiClockInclude.setViewModel(currentViewModel);
        }
        // Only this layout binds startTimeValue, which its constructor passes non-null from slot
        // 2.
        if ((dirty & 385) != 0) {
            SplitInstallKt.setTimeText(this.startTimeValue, startTime);
        }
        if ((dirty & 416) != 0) {
            // One Duration, null included, sets both the countdown text and its visibility.
            DigitalTimerTextView digitalTimerTextView = this.timerCountdownView;
            digitalTimerTextView.setDuration(countdownDuration);
            SplitInstallKt.setDurationVisibility(digitalTimerTextView, countdownDuration);
        }
        if ((dirty & 400) != 0) {
            DigitalTimerTextView digitalTimerTextView2 = this.timerCountUpView;
            digitalTimerTextView2.setDuration(countUpDuration);
            SplitInstallKt.setDurationVisibility(digitalTimerTextView2, countUpDuration);
        }
        // Runs last, so the include's pass sees the fragment and view model passed above.
        executeBindingsOn(this.multiClockInclude);
    }

    /**
     * Pending while any own bit is set or the include reports work.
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
            // Only the rebind-all bit. It is in every mask in executeBindings, so the next pass recomputes
            // everything.
            this.dirtyFlags = 256;
        }
        // The include is invalidated along with this binding, so both redraw on the next pass.
        this.multiClockInclude.invalidateAll();
        requestRebind();
    }

    /**
     * For fieldId 0, slots 0 to 5 set bits 1, 2, 4, 8, 16 and 32 and return true; any other slot
     * or field id returns false and changes nothing. For instance, a new start time on slot 0 sets
     * bit 1, so only mask 385 then matches and just the start value text is refreshed.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean startTimeChanged;
        boolean dueTimeChanged;
        boolean multiClockChanged;
        boolean visibilityChanged;
        boolean countUpChanged;
        boolean countdownChanged = false;
        if (localFieldId == 0) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                startTimeChanged = true;
            } else {
                startTimeChanged = false;
            }
            return startTimeChanged;
        } else if (localFieldId == 1) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                dueTimeChanged = true;
            } else {
                dueTimeChanged = false;
            }
            return dueTimeChanged;
        } else if (localFieldId == 2) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                multiClockChanged = true;
            } else {
                multiClockChanged = false;
            }
            return multiClockChanged;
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
        } else if (localFieldId == 4) {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                countUpChanged = true;
            } else {
                countUpChanged = false;
            }
            return countUpChanged;
        } else if (localFieldId != 5) {
            return false;
        } else {
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 32;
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
     * Takes variable ids 1 and 3 only; other ids, such as the parent's id 2 for its
     * LanguageViewModel, return false. A value of the wrong type fails the cast.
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

    /**
     * Bit 64 reaches only mask 320, so setting the fragment alone rebinds nothing but the
     * include's fragment.
     */
    @Override
    public final void setFragment(MainActivityFragment mainActivityFragment) {
        this.fragment = mainActivityFragment;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Bit 128 is in every value mask, so the next pass re-reads all five LiveData from the new
     * model and re-registers each observer.
     */
    @Override
    public final void setViewModel(CountdownViewModel countdownViewModel) {
        this.viewModel = countdownViewModel;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    static {
        // Included multi-clock layout and the binding indices of views with ids.
        IncludedLayouts includes = new IncludedLayouts(14);
        INCLUDES = includes;
        // The include sits inside the view at binding index 6, a FrameLayout rather than the root,
        // and takes index 7.
        includes.layouts[6] = new String[]{"layout_multi_clock"};
        includes.indexes[6] = new int[]{7};
        includes.layoutIds[6] = new int[]{com.cyvenor.clocktimer.R.layout.layout_multi_clock};
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Views known only by id take indices 8 to 13, making the fourteen slots passed to
        // mapBindings.
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.startTimeLabel, 8);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.dueTimeLabel, 9);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountdownLabel, 10);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountUpLabel, 11);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.guideline, 12);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.barrier_labels, 13);
    }

    public TimerWideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, INCLUDES, VIEW_IDS));
    }

    private TimerWideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order must match the ClockBindingBase parameters: slot 1 start caption, 3 due value, 7
        // include, 2 start value, 5 countdown view, 4 count-up view.
        super(bindingComponent, view, 6, (TextView) bindings[1], (TextView) bindings[3], (LayoutMultiClockBinding) bindings[7], (TextView) bindings[2], (DigitalTimerTextView) bindings[5], (DigitalTimerTextView) bindings[4]);
        // Clears the binding tags that located these views; the two FrameLayouts at indices 0 and
        // 6 are cleared next.
        this.startTimeCaption.setTag(null);
        this.dueTimeValue.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        ((FrameLayout) bindings[6]).setTag(null);
        // Linking the include makes its rebind requests run through this binding.
        ViewDataBinding viewDataBinding = this.multiClockInclude;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        // startTimeValue is non-null here, unlike in the compact layout, so its tag can be cleared
        // directly.
        this.startTimeValue.setTag(null);
        this.timerCountdownView.setTag(null);
        this.timerCountUpView.setTag(null);
        view.setTag(com.cyvenor.clocktimer.R.id.dataBinding, this);
        // Called after every view and the include are wired, replacing the initial -1 with 256 and
        // scheduling the first full pass.
        invalidateAll();
    }
}
