/*
 * Base type for the main screen binding. The generated subclass fills the three view fields from
 * the inflated layout and implements the two setters, while the public activity and viewModel
 * fields hold whatever was last bound.
 */
package app.binding.timer;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.clocktimer.glue.CountdownViewModel;

import com.cyvenor.clocktimer.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * [MainActivityBinding] holds the views of the main activity layout together with the
 * activity and view model bound to them.
 */
public abstract class MainActivityBinding extends ViewDataBinding {

    public MainActivity activity;
    public CountdownViewModel viewModel;
    public final ExtendedFloatingActionButton startFab;
    public final CoordinatorLayout coordinatorLayout;
    public final MaterialToolbar toolbar;

    public abstract void setViewModel(CountdownViewModel viewModel);

    public abstract void setActivity(MainActivity activity);

    public MainActivityBinding(Object _bindingComponent, View _root, ExtendedFloatingActionButton startFab, CoordinatorLayout coordinatorLayout, MaterialToolbar toolbar) {
        // The 4 reserves four observed local fields, one for each LiveData the subclass watches:
        // canStart, runningStatus, ready and isRunning.
        super(_bindingComponent, _root, 4);
        this.startFab = startFab;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

}
