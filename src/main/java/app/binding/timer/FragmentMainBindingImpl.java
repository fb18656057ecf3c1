/*
 * Binds the main fragment layout, whose root includes two language banners and the timer content,
 * and hands three variables out to them. The fragment goes to all three, the LanguageViewModel to
 * both banners, and the CountdownViewModel to the content. Each setter stores its value, sets one
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the lock,
 * pushes only the changed variables into the children, and runs their pending bindings;
 * invalidateAll and setLifecycleOwner are forwarded to the same three children.
 */
package app.binding.timer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.cyvenor.clocktimer.MainActivityFragment;

import app.clocktimer.glue.LanguageViewModel;
import app.clocktimer.glue.CountdownViewModel;

public final class FragmentMainBindingImpl extends FragmentMainBinding {
    /**
     * Describes the three includes inside the root view and the binding indices mapBindings gives
     * them.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    // Bit set of pending binding updates; -1 marks everything as dirty.
    public long dirtyFlags = -1;

    @Override
    public final void executeBindings() {
        long dirty;
        // Taking and zeroing the flags in one locked step means a setter that runs during the pass
        // sets its bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LanguageViewModel currentViewModel = this.viewModel;
        MainActivityFragment currentFragment = this.fragment;
        CountdownViewModel currentSharedViewModel = this.sharedViewModel;
        // Bit 64 is the rebind-all bit set by invalidateAll, so each mask pairs it with one variable: 72 =
        // 64|8 view model, 80 = 64|16 fragment, 96 = 64|32 shared view model.
        long viewModelDirty = dirty & 72;
        long fragmentDirty = dirty & 80;
        long sharedViewModelDirty = dirty & 96;
        // The fragment is the one variable that all three children receive.
        if (fragmentDirty != 0) {
            this.bannerLanguageInstallRequired.setFragment(currentFragment);
            this.bannerLanguageUnsupported.setFragment(currentFragment);
            this.fragmentMainContent.setFragment(currentFragment);
        }
        if (viewModelDirty != 0) {
            this.bannerLanguageInstallRequired.setViewModel(currentViewModel);
            this.bannerLanguageUnsupported.setViewModel(currentViewModel);
        }
        if (sharedViewModelDirty != 0) {
            this.fragmentMainContent.setViewModel(currentSharedViewModel);
        }
        // Children run after they receive their variables, so their own passes see the values set
        // just above.
        executeBindingsOn(this.bannerLanguageUnsupported);
        executeBindingsOn(this.bannerLanguageInstallRequired);
        executeBindingsOn(this.fragmentMainContent);
    }

    /**
     * Reports work if this binding has any bit set or any child does, so a banner whose own data
     * changed still counts even when this binding's flags are zero.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.bannerLanguageUnsupported.hasPendingBindings()) {
            return true;
        }
        if (this.bannerLanguageInstallRequired.hasPendingBindings()) {
            return true;
        }
        if (this.fragmentMainContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 64 rather than OR-ing it in, which drops any single-variable bits; 64 alone makes
     * every mask in executeBindings match, and the children are invalidated too so each rebinds
     * fully.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        this.bannerLanguageUnsupported.invalidateAll();
        this.bannerLanguageInstallRequired.invalidateAll();
        this.fragmentMainContent.invalidateAll();
        requestRebind();
    }

    /**
     * Maps a change in local field 0, 1 or 2 to bit 1, 2 or 4 and returns true, but only for
     * fieldId 0; any other slot or field id leaves the flags alone and returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                    changed = true;
                }
                return changed;
            }
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
                changed = true;
            }
            return changed;
        }
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
            changed = true;
        }
        return changed;
    }

    /**
     * Children get the same owner as this binding, so any LiveData they observe follows that
     * owner's lifecycle.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.bannerLanguageUnsupported.setLifecycleOwner(owner);
        this.bannerLanguageInstallRequired.setLifecycleOwner(owner);
        this.fragmentMainContent.setLifecycleOwner(owner);
    }

    /**
     * Variable id 1 is the fragment, 2 the LanguageViewModel and 3 the CountdownViewModel. A value
     * of the wrong type fails the cast with ClassCastException, and any other id returns false
     * without changing state.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setFragment((MainActivityFragment) variable);
        } else if (variableId == 2) {
            setViewModel((LanguageViewModel) variable);
        } else if (variableId == 3) {
            setSharedViewModel((CountdownViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The field is written before the bit is set, so the pass that sees bit 16 reads the new
     * fragment; the two view model setters below follow the same pattern with bits 8 and 32.
     */
    @Override
    public final void setFragment(MainActivityFragment mainActivityFragment) {
        this.fragment = mainActivityFragment;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setViewModel(LanguageViewModel languageViewModel) {
        this.viewModel = languageViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setSharedViewModel(CountdownViewModel countdownViewModel) {
        this.sharedViewModel = countdownViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    static {
        // Included layouts of the root view and their binding indices.
        IncludedLayouts includes = new IncludedLayouts(4);
        INCLUDES = includes;
        includes.layouts[0] = new String[]{"banner_language_unsupported", "banner_language_install_required", "fragment_main_content"};
        // The names above map in order to indices 1, 2 and 3, with index 0 being the root; the
        // constructor's casts rely on this order.
        includes.indexes[0] = new int[]{1, 2, 3};
        includes.layoutIds[0] = new int[]{com.cyvenor.clocktimer.R.layout.banner_language_unsupported,
                com.cyvenor.clocktimer.R.layout.banner_language_install_required,
                com.cyvenor.clocktimer.R.layout.fragment_main_content};
    }

    public FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree and fills a four-slot array: 0 the root
        // LinearLayout, 1 the unsupported banner, 2 the install-required banner, 3 the content.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, INCLUDES, null));
    }

    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BannerLanguageInstallRequiredBinding) bindings[2], (BannerLanguageUnsupportedBinding) bindings[1], (ClockBindingBase) bindings[3]);
        ViewDataBinding viewDataBinding = this.bannerLanguageInstallRequired;
        // setContainedBinding links the child to this binding, so its rebind requests go through
        // this parent.
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        ViewDataBinding viewDataBinding2 = this.bannerLanguageUnsupported;
        if (viewDataBinding2 != null) {
            setContainedBinding(viewDataBinding2);
        }
        ViewDataBinding viewDataBinding3 = this.fragmentMainContent;
        if (viewDataBinding3 != null) {
            setContainedBinding(viewDataBinding3);
        }
        ((LinearLayout) bindings[0]).setTag(null);
        // Tagging the root lets this binding be looked up again from its view.
        view.setTag(com.cyvenor.clocktimer.R.id.dataBinding, this);
        // Runs last, after every include is linked, so invalidateAll reaches all three children.
        invalidateAll();
    }
}
