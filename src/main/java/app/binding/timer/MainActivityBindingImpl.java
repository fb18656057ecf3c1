/*
 * Drives the main screen's extended start/stop FAB from a CountdownViewModel and the hosting
 * MainActivity. Setters and the four LiveData callbacks only record bits in dirtyFlags and request
 * a rebind. executeBindings then snapshots and clears those bits, reads only the LiveData that the
 * dirty bits touch, re-registers observers for them and applies the results. isRunning chooses the
 * FAB's icon, colour, label and click listener. The FAB is enabled when canStart or runningStatus
 * is true, and it is extended only when ready and enabled.
 */
package app.binding.timer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.clocktimer.glue.CountdownViewModel;

import com.cyvenor.clocktimer.MainActivity;
import com.cyvenor.clocktimer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.appcompat.content.res.AppCompatResources;

public final class MainActivityBindingImpl extends app.binding.timer.MainActivityBinding {

    /**
     * Maps layout ids of untagged views to their slots in the array mapBindings returns: the nav
     * host goes to slot 2 and the toolbar to slot 3.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.navHostFragment, 2);
        VIEWS_WITH_IDS.put(R.id.toolbar, 3);
    }

    /**
     * Each listener instance is created on first need and reused across rebinds; a rebind only
     * points it at the current activity.
     */
    public StartFabClickListener startListener;
    public StopFabClickListener stopListener;
    /**
     * Each onChange method ORs the bit for its slot (slot 0 sets 1, slot 1 sets 2, slot 2 sets 4,
     * slot 3 sets 8), and every access holds this object's monitor.
     */
    public long dirtyFlags;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEWS_WITH_IDS));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the coordinator layout root, slot 1 the tagged start FAB and slot 3 the
        // toolbar found by id; the nav host in slot 2 is not kept.
        super(bindingComponent, root, (ExtendedFloatingActionButton) bindings[1], (CoordinatorLayout) bindings[0], (MaterialToolbar) bindings[3]);
        this.dirtyFlags = -1L;
        // Clears the tags the layout used to mark the bound views, now that they are mapped.
        this.startFab.setTag(null);
        this.coordinatorLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 alone is enough for a full rebind, because every input mask that executeBindings
            // tests includes 64.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // localFieldId is the slot the LiveData was registered under in executeBindings; unknown
        // slots report no change.
        switch (localFieldId) {
            case 0:
                result = onChangeViewModelCanStart((LiveData<?>) object, fieldId);
                break;
            case 1:
                result = onChangeViewModelRunningStatus((LiveData<?>) object, fieldId);
                break;
            case 2:
                result = onChangeViewModelReady((LiveData<?>) object, fieldId);
                break;
            case 3:
                result = onChangeViewModelIsRunning((LiveData<?>) object, fieldId);
                break;
            default:
                result = false;
        }
        return result;
    }

    private boolean onChangeViewModelCanStart(LiveData<?> ViewModelCanStart, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (MainActivityBindingImpl.this) {
                    dirtyFlags |= 1L;
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    private boolean onChangeViewModelRunningStatus(LiveData<?> ViewModelRunningStatus, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (MainActivityBindingImpl.this) {
                    dirtyFlags |= 2L;
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    private boolean onChangeViewModelReady(LiveData<?> ViewModelReady, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (MainActivityBindingImpl.this) {
                    dirtyFlags |= 4L;
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    private boolean onChangeViewModelIsRunning(LiveData<?> ViewModelIsRunning, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (MainActivityBindingImpl.this) {
                    dirtyFlags |= 8L;
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 1 and 3 are the activity and viewModel variables, the same ids passed to
        // notifyPropertyChanged; any other id returns false.
        if (variableId == 1) {
            setActivity((MainActivity) variable);
        } else if (variableId == 3) {
            setViewModel((CountdownViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setViewModel(CountdownViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setActivity(MainActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bits 0-3 mark changed LiveData, bit 4 the activity, bit 5 the view model and bit 6 a full
        // rebind; the higher bits record which branch each bound expression took.
        MainActivity activity = this.activity;
        CountdownViewModel viewModel = this.viewModel;
        LiveData canStartData;
        Boolean canStartValue;
        boolean canStart;
        boolean ready;
        boolean running;
        Drawable icon;
        int color;
        String label;
        // 127 is the OR of every input bit, so this section is skipped only when nothing was
        // pending.
        if ((flags & 127) != 0) {
            // 99 is 1|2|32|64: canStart is read when it, runningStatus, the view model or
            // everything changed, because the enabled state combines canStart with runningStatus.
            if ((flags & 99) != 0) {
                if (viewModel != null) {
                    canStartData = viewModel.getCanStart();
                } else {
                    canStartData = null;
                }
                // Keeps slot 0 observing the current view model's LiveData, or unregisters it when
                // there is none.
                updateLiveDataRegistration(0, canStartData);
                if (canStartData != null) {
                    canStartValue = (Boolean) canStartData.getValue();
                } else {
                    canStartValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value reads as false.
                canStart = ViewDataBinding.safeUnbox(canStartValue);
                // Records the branch taken: 65536 when canStart is true, 32768 when false; 32768
                // later triggers a runningStatus read.
                if ((flags & 16483) != 0) {
                    if (canStart) {
                        flags |= 65536L;
                    } else {
                        flags |= 32768L;
                    }
                }
            } else {
                canStartData = null;
                canStartValue = null;
                canStart = false;
            }
            // 103 is 99 plus the ready bit 4; ready decides whether the FAB is extended, and that
            // also depends on the enabled state.
            long readyFlags = flags & 103;
            if (readyFlags != 0) {
                LiveData readyData;
                if (viewModel != null) {
                    readyData = viewModel.getReady();
                } else {
                    readyData = null;
                }
                updateLiveDataRegistration(2, readyData);
                ready = ViewDataBinding.safeUnbox(readyData != null ? (Boolean) readyData.getValue() : null);
                if (readyFlags != 0) {
                    if (ready) {
                        // 16384 marks ready as true, which later causes canStart to be read again
                        // for the extend decision.
                        flags |= 16384;
                    } else {
                        flags |= 8192;
                    }
                }
            } else {
                ready = false;
            }
            // 120 is 8|16|32|64: isRunning matters for the appearance and, together with the
            // activity bit 16, for the click listener.
            if ((flags & 120) != 0) {
                LiveData runningData;
                if (viewModel != null) {
                    runningData = viewModel.isRunning();
                } else {
                    runningData = null;
                }
                updateLiveDataRegistration(3, runningData);
                running = ViewDataBinding.safeUnbox(runningData != null ? (Boolean) runningData.getValue() : null);
                // 104 leaves out the activity bit, so a new activity alone does not rebuild the
                // icon, colour and label.
                if ((flags & 104) != 0) {
                    if (running) {
                        flags |= 256 | 1024 | 4096;
                    } else {
                        flags |= 128 | 512 | 2048;
                    }
                }
                // 262144 selects the stop listener and 131072 the start listener.
                if ((flags & 120) != 0) {
                    if (running) {
                        flags |= 262144;
                    } else {
                        flags |= 131072;
                    }
                }
                if ((flags & 104) != 0) {
                    Context context;
                    int iconRes;
                    if (running) {
                        context = startFab.getContext();
                        iconRes = R.drawable.ic_stop_circle_outline;
                    } else {
                        context = startFab.getContext();
                        iconRes = R.drawable.ic_play_circle_outline;
                    }
                    // With running true the FAB gets the stop-circle icon, colorStop and the
                    // action_stop text; with false it gets the play icon, colorStart and
                    // action_start.
                    icon = AppCompatResources.getDrawable(context, iconRes);
                    color = ViewDataBinding.getColorFromResource(startFab,
                            running ? R.color.colorStop : R.color.colorStart);
                    if (running) {
                        label = startFab.getResources().getString(R.string.action_stop);
                    } else {
                        label = startFab.getResources().getString(R.string.action_start);
                    }
                } else {
                    color = 0;
                    label = null;
                    icon = null;
                }
            } else {
                color = 0;
                label = null;
                running = false;
                icon = null;
            }
        } else {
            canStartData = null;
            canStartValue = null;
            color = 0;
            ready = false;
            label = null;
            running = false;
            icon = null;
            canStart = false;
        }
        View.OnClickListener listener;
        StartFabClickListener startClick;
        if ((flags & 393216) != 0) {
            // With a null activity the listener for that state stays null, so the FAB ends up with
            // no click listener.
            if ((flags & 262144) != 0 && activity != null) {
                StopFabClickListener stopClick = stopListener;
                listener = stopClick;
                if (listener == null) {
                    stopClick = new StopFabClickListener();
                    listener = stopClick;
                    stopListener = stopClick;
                }
                stopClick.activity = activity;
            } else {
                listener = null;
            }
            if ((flags & 131072) != 0 && activity != null) {
                startClick = startListener;
                if (startClick == null) {
                    startClick = new StartFabClickListener();
                    startListener = startClick;
                }
                startClick.activity = activity;
            } else {
                startClick = null;
            }
        } else {
            listener = null;
            startClick = null;
        }
        // When ready is true, canStart is read again with its observer re-registered; if the
        // LiveData is null, the value read above is used instead.
        if ((flags & 16384) != 0) {
            if (viewModel != null) {
                canStartData = viewModel.getCanStart();
            }
            updateLiveDataRegistration(0, canStartData);
            canStart = ViewDataBinding.safeUnbox(canStartData != null ? (Boolean) canStartData.getValue() : canStartValue);
            if ((flags & 16483) != 0) {
                if (canStart) {
                    flags |= 65536L;
                } else {
                    flags |= 32768L;
                }
            }
        }
        // At this point listener holds the stop listener; when not running it is swapped for the
        // start listener, and it is cleared when none of 8, 16, 32 or 64 is set.
        long listenerFlags = flags & 120;
        if (listenerFlags != 0) {
            if (!running) {
                listener = startClick;
            }
        } else {
            listener = null;
        }
        boolean enabled;
        // runningStatus is read, and registered in slot 1, only when canStart is false, which bit
        // 32768 signals.
        if ((flags & 32768L) != 0) {
            LiveData statusData;
            if (viewModel != null) {
                statusData = viewModel.getRunningStatus();
            } else {
                statusData = null;
            }
            updateLiveDataRegistration(1, statusData);
            enabled = ViewDataBinding.safeUnbox(statusData != null ? (Boolean) statusData.getValue() : null);
        } else {
            enabled = false;
        }
        // With the step above this gives enabled = canStart || runningStatus: canStart false and
        // runningStatus true gives true, and both false gives false.
        if ((flags & 16483) != 0) {
            if (canStart) {
                enabled = true;
            }
        } else {
            enabled = false;
        }
        long extendFlags = flags & 103;
        // This reads as (extendFlags != 0 && ready) ? enabled : false, so the FAB extends only
        // when ready and enabled; ready true with canStart and runningStatus both false shrinks
        // it.
        boolean extended = extendFlags != 0 && ready ? enabled : false;
        if ((flags & 104) != 0) {
            // ColorStateList.valueOf uses the one colour for every state; the tint is only set on
            // Lollipop and later.
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                startFab.setBackgroundTintList(ColorStateList.valueOf(color));
            }
            // Only replace the text when it actually differs from the current one.
            TextView fabText = startFab;
            CharSequence current = fabText.getText();
            // A null label against empty current text counts as unchanged and skips the update.
            if (label != current && (label != null || current.length() != 0)) {
                if ((Object) label instanceof Spanned) {
                    if (!label.equals(current)) {
                        fabText.setText(label);
                    }
                } else {
                    // Otherwise changed starts true only when exactly one side is null, then the
                    // lengths and then each char are compared.
                    boolean changed = (label == null) != (current == null);
                    if (!changed && label != null) {
                        int length = label.length();
                        if (length != current.length()) {
                            changed = true;
                        } else {
                            for (int i = 0; i < length; i++) {
                                if (label.charAt(i) != current.charAt(i)) {
                                    changed = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (changed) {
                        fabText.setText(label);
                    }
                }
            }
            startFab.setIcon(icon);
        }
        // Applied only under mask 120, so a change to canStart or ready alone keeps the current
        // listener.
        if (listenerFlags != 0) {
            startFab.setOnClickListener(listener);
        }
        // 99 is the same mask under which enabled was computed from canStart and runningStatus.
        if ((flags & 99) != 0) {
            startFab.setEnabled(enabled);
        }
        // extend or shrink is called on every ready, canStart, runningStatus, view model or full
        // change, even when the result is the same as before.
        if (extendFlags != 0) {
            ExtendedFloatingActionButton fab = startFab;
            if (extended) {
                fab.extend();
            } else {
                fab.shrink();
            }
        }
    }

    /**
     * Forwards a click to the activity's onStartFabClick; activity is assigned in executeBindings
     * before the listener is installed.
     */
    public static final class StartFabClickListener implements View.OnClickListener{
        public MainActivity activity;

        @Override
        public void onClick(View arg0) {
            this.activity.onStartFabClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding the click to onStopFabClick.
     */
    public static final class StopFabClickListener implements View.OnClickListener{
        public MainActivity activity;

        @Override
        public void onClick(View arg0) {
            this.activity.onStopFabClick(arg0);
        }
    }
}
