package app.binding.timer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.n_2;
import androidx.lifecycle.s_2;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.widget.DigitalTimerTextView;

import splitinstall.SplitInstallKt;

import j$.time.Duration;

import java.util.Date;

import app.clocktimer.glue.CountdownViewModel;

/**
 * Wide timer layout: a start-time label, two timer views and an included multi-clock layout. It
 * observes five view model values plus the include.
 */
public final class TimerWideBindingImpl extends ClockBindingBase {
    public static final ViewDataBinding.d_2 INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    // Bit set of pending binding updates; -1 marks everything as dirty.
    public long dirtyFlags = -1;

    @Override
    public final void F() {
        long dirty;
        Date startTime;
        Date dueTime;
        boolean hideStartTime;
        Duration countUpDuration;
        Duration countdownDuration;
        // Flags are taken and cleared under the lock, so changes arriving mid-pass set bits for
        // the next pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivityFragment currentFragment = this.fragment;
        CountdownViewModel currentViewModel = this.viewModel;
        // Bits: 1 start time, 2 due time, 4 include, 8 start-time visibility, 16 count-up, 32
        // countdown, 64 fragment, 128 view model, 256 rebind all. 320 = 256|64.
        long fragmentDirty = dirty & 320;
        // 443 = 256|128|32|16|8|2|1, which covers every value read from the view model and leaves
        // out the include bit 4.
        long liveDataDirty = dirty & 443;
        if (liveDataDirty != 0) {
            // Each value mask is 384 (256|128) plus that value's own bit, e.g. 385 = 384|1 for
            // start time. A new view model therefore rereads every value.
            if ((dirty & 385) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.startTime;
                } else {
                    liveData = null;
                }
                // The slot given to S must match the local field id that N maps to this value's
                // bit: slot 0 goes with bit 1.
                S(0, liveData);
                if (liveData != null) {
                    startTime = (Date) liveData.d();
                } else {
                    startTime = null;
                }
            } else {
                startTime = null;
            }
            if ((dirty & 386) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.dueTime;
                } else {
                    liveData = null;
                }
                S(1, liveData);
                if (liveData != null) {
                    dueTime = (Date) liveData.d();
                } else {
                    dueTime = null;
                }
            } else {
                dueTime = null;
            }
            if ((dirty & 392) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.startTimeVisible;
                } else {
                    liveData = null;
                }
                S(3, liveData);
                hideStartTime = ViewDataBinding.Q(!ViewDataBinding.Q(liveData != null ? (Boolean) liveData.d() : null));
            } else {
                hideStartTime = false;
            }
            if ((dirty & 400) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.countUpDuration;
                } else {
                    liveData = null;
                }
                S(4, liveData);
                if (liveData != null) {
                    countUpDuration = (Duration) liveData.d();
                } else {
                    countUpDuration = null;
                }
            } else {
                countUpDuration = null;
            }
            if ((dirty & 416) != 0) {
                LiveData liveData;
                if (currentViewModel != null) {
                    liveData = currentViewModel.countdownDuration;
                } else {
                    liveData = null;
                }
                S(5, liveData);
                if (liveData != null) {
                    countdownDuration = (Duration) liveData.d();
                } else {
                    countdownDuration = null;
                }
            } else {
                countdownDuration = null;
            }
        } else {
            startTime = null;
            dueTime = null;
            hideStartTime = false;
            countUpDuration = null;
            countdownDuration = null;
        }
        if ((dirty & 392) != 0) {
            View view = this.startTimeLabel;
            // 8 is View.GONE and 0 is View.VISIBLE, so a hidden start label takes no space.
            view.setVisibility(hideStartTime ? 8 : 0);
        }
        if ((dirty & 386) != 0) {
            SplitInstallKt.setDateText(this.dueTimeLabel, dueTime);
        }
        if (fragmentDirty != 0) {
            this.galteBexInclude.setFragment(currentFragment);
        }
        if ((dirty & 384) != 0) {
            this.galteBexInclude.setViewModel(currentViewModel);
        }
        // In this layout the count-up label shows the start time.
        if ((dirty & 385) != 0) {
            SplitInstallKt.setDateText(this.timerCountUpLabel, startTime);
        }
        if ((dirty & 416) != 0) {
            DigitalTimerTextView digitalTimerTextView = this.timerCountdownView;
            // Text and visibility both come from the same value, so a null duration reaches both
            // calls.
            digitalTimerTextView.setDuration(countdownDuration);
            SplitInstallKt.setDurationVisible(digitalTimerTextView, countdownDuration);
        }
        if ((dirty & 400) != 0) {
            DigitalTimerTextView digitalTimerTextView2 = this.timerCountUpView;
            digitalTimerTextView2.setDuration(countUpDuration);
            SplitInstallKt.setDurationVisible(digitalTimerTextView2, countUpDuration);
        }
        // The include runs on every pass, whatever this binding's bits are.
        this.galteBexInclude.G();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.galteBexInclude.J()) {
            return true;
        }
        return false;
    }

    @Override
    public final void K() {
        synchronized (this) {
            // Only the rebind-all bit. It is in every mask in F, so the next pass recomputes
            // everything.
            this.dirtyFlags = 256;
        }
        this.galteBexInclude.K();
        P();
    }

    @Override
    public final boolean N(int localFieldId, int fieldId, Object object) {
        boolean startTimeChanged;
        boolean dueTimeChanged;
        boolean galteBexChanged;
        boolean visibilityChanged;
        boolean countUpChanged;
        boolean countdownChanged = false;
        if (localFieldId == 0) {
            LiveData liveData = (LiveData) object;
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
            LiveData liveData2 = (LiveData) object;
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
            GalteBexBinding galteBexBinding = (GalteBexBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                galteBexChanged = true;
            } else {
                galteBexChanged = false;
            }
            return galteBexChanged;
        } else if (localFieldId == 3) {
            LiveData liveData3 = (LiveData) object;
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
            s_2 countUpData = (s_2) object;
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
            s_2 countdownData = (s_2) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                countdownChanged = true;
            }
            return countdownChanged;
        }
    }

    @Override
    public final void R(n_2 owner) {
        super.R(owner);
        this.galteBexInclude.R(owner);
    }

    @Override
    public final void setFragment(MainActivityFragment mainActivityFragment) {
        this.fragment = mainActivityFragment;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        l(1);
        P();
    }

    @Override
    public final void setViewModel(CountdownViewModel countdownViewModel) {
        this.viewModel = countdownViewModel;
        synchronized (this) {
            // Bit 128 is in every value mask, so a new view model makes the next pass reread all
            // five values.
            this.dirtyFlags |= 128;
        }
        l(3);
        P();
    }

    static {
        // Included multi-clock layout and the binding indices of views with ids.
        d_2 includes = new d_2(14);
        INCLUDES = includes;
        // The FrameLayout at slot 6 hosts layout_multi_clock, and its binding takes slot 7.
        includes.a[6] = new String[]{"layout_multi_clock"};
        includes.b[6] = new int[]{7};
        includes.c[6] = new int[]{com.cyvenor.clocktimer.R.layout.layout_multi_clock};
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // Views that have ids but no binding take slots 8 to 13, after slots 0 to 7.
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.startTimeLabel, 8);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.dueTimeLabel, 9);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountdownLabel, 10);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.timerCountUpLabel, 11);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.guideline, 12);
        sparseIntArray.put(com.cyvenor.clocktimer.R.id.barrier_labels, 13);
    }

    public TimerWideBindingImpl(androidx.databinding.c_2 bindingComponent, View view) {
        Object[] bindings = ViewDataBinding.M(bindingComponent, view, 14, INCLUDES, VIEW_IDS);
        Barrier barrier = (Barrier) bindings[13];
        TextView dueTimeCaption = (TextView) bindings[9];
        Guideline guideline = (Guideline) bindings[12];
        TextView startTimeCaption = (TextView) bindings[8];
        TextView countUpCaption = (TextView) bindings[11];
        TextView countdownCaption = (TextView) bindings[10];
        // The order must match the ClockBindingBase parameters: slot 1 start label, 3 due label, 7
        // include, 2 count-up label, 5 countdown view, 4 count-up view.
        super(bindingComponent, view, 6, (TextView) bindings[1], (TextView) bindings[3], (GalteBexBinding) bindings[7], (TextView) bindings[2], (DigitalTimerTextView) bindings[5], (DigitalTimerTextView) bindings[4]);
        this.startTimeLabel.setTag((Object) null);
        this.dueTimeLabel.setTag((Object) null);
        ((FrameLayout) bindings[0]).setTag((Object) null);
        ((FrameLayout) bindings[6]).setTag((Object) null);
        ViewDataBinding viewDataBinding = this.galteBexInclude;
        if (viewDataBinding != null) {
            viewDataBinding.U = this;
        }
        this.timerCountUpLabel.setTag((Object) null);
        this.timerCountdownView.setTag((Object) null);
        this.timerCountUpView.setTag((Object) null);
        view.setTag(com.cyvenor.clocktimer.R.id.dataBinding, this);
        // Runs last, once the include is linked and tags are set.
        K();
    }
}
