/*
 * Abstract binding for the fragment_main layout that holds three included child bindings, two
 * banners and the main content, plus the fragment and two view models. Callers get an instance
 * from inflate and then hand in the fragment and both view models through the abstract setters.
 */
package app.binding.timer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.clocktimer.glue.CountdownViewModel;
import app.clocktimer.glue.LanguageViewModel;

import com.cyvenor.clocktimer.MainActivityFragment;

public abstract class FragmentMainBinding extends ViewDataBinding {

    public MainActivityFragment fragment;

    public LanguageViewModel viewModel;

    /**
     * A CountdownViewModel, held separately from the LanguageViewModel in viewModel.
     */
    public CountdownViewModel sharedViewModel;

    public final BannerLanguageInstallRequiredBinding bannerLanguageInstallRequired;

    public final BannerLanguageUnsupportedBinding bannerLanguageUnsupported;

    public final ClockBindingBase fragmentMainContent;

    public abstract void setViewModel(LanguageViewModel viewModel);

    public abstract void setFragment(MainActivityFragment fragment);

    public abstract void setSharedViewModel(CountdownViewModel sharedViewModel);

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The runtime creates the binding for this layout id with the default component and casts
        // it to this type; attachToRoot decides whether the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, com.cyvenor.clocktimer.R.layout.fragment_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The child bindings exist before this constructor runs and stay fixed for the binding's life,
     * since their fields are final.
     */
    public FragmentMainBinding(Object _bindingComponent, View _root, BannerLanguageInstallRequiredBinding bannerLanguageInstallRequired, BannerLanguageUnsupportedBinding bannerLanguageUnsupported, ClockBindingBase fragmentMainContent) {
        // The 3 is the number of observable local fields for this layout.
        super(_bindingComponent, _root, 3);
        this.bannerLanguageInstallRequired = bannerLanguageInstallRequired;
        this.bannerLanguageUnsupported = bannerLanguageUnsupported;
        this.fragmentMainContent = fragmentMainContent;
    }

}
