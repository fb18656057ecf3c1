/*
 * Binds the language banner to a LanguageViewModel and shows it only while the view model's
 * language state holds an InstallRequired value. Setters and LiveData callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, re-observes the current state LiveData and passes the result to
 * SplitInstallKt.setBannerVisible. The fragment variable is accepted but stores nothing and marks
 * no bit.
 */
package app.binding.timer;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.clocktimer.glue.LanguageViewModel;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.R;
import com.sergivonavi.materialbanner.Banner;

import splitinstall.SplitInstallKt;

public final class BannerLanguageInstallRequiredBindingImpl extends BannerLanguageInstallRequiredBinding {

    /**
     * Pending-change bits, guarded by this object's monitor: 1 for a new language state value, 4
     * for a new view model, 8 for a full rebind.
     */
    public long dirtyFlags;

    public BannerLanguageInstallRequiredBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private BannerLanguageInstallRequiredBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Banner) bindings[0]);
        this.dirtyFlags = -1L;
        this.banner.setTag(null);
        // Tagging the root lets data binding find this binding again from its view.
        root.setTag(R.id.dataBinding, this);
        // Overwrites the initial -1 with the full-rebind bit, so the first executeBindings reads
        // the state.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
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
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLanguageState((LiveData<?>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLanguageState(LiveData<?> ViewModelLanguageState, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (BannerLanguageInstallRequiredBindingImpl.this) {
                    // Only property id 0, the LiveData value itself, counts as a change; any other
                    // id returns false and leaves the flags alone.
                    dirtyFlags |= 1L;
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
        if (variableId == 1) {
            setFragment((MainActivityFragment) variable);
        } else if (variableId == 3) {
            setViewModel((LanguageViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setViewModel(LanguageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setFragment(MainActivityFragment fragment) {
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LanguageViewModel viewModel = this.viewModel;
        boolean installRequired = false;
        // 13 is 1|4|8, so the state is re-read after a new value, a new view model or a full
        // rebind.
        long stateFlags = flags & 13;
        if (stateFlags != 0) {
            LiveData languageState;
            if (viewModel != null) {
                languageState = viewModel.getLanguageState();
            } else {
                languageState = null;
            }
            // Points slot 0 at the current LiveData, or unregisters it when there is no view
            // model, so later values come back through onFieldChange.
            updateLiveDataRegistration(0, languageState);
            // A null view model, null LiveData or null value all give false, so false is passed as
            // the visibility.
            installRequired = (languageState != null
                    ? (LanguageViewModel.LanguageState) languageState.getValue()
                    : null) instanceof LanguageViewModel.LanguageState.InstallRequired;
        }
        if (stateFlags != 0) {
            SplitInstallKt.setBannerVisible(this.banner, installRequired);
        }
    }
}
