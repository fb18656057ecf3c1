package app.binding.timer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.clocktimer.glue.CountdownViewModel;
import app.clocktimer.glue.LanguageViewModel;

import com.cyvenor.clocktimer.MainActivityFragment;

public abstract class MainFragmentShellBinding extends ViewDataBinding {

    public MainActivityFragment fragment;

    public LanguageViewModel viewModel;

    /**
     * A CountdownViewModel, held separately from the LanguageViewModel in viewModel.
     */
    public CountdownViewModel sharedViewModel;

    /**
     * The field names do not follow the types: banner holds a MainFragmentBinding and toolbar
     * holds a ClockBindingBase.
     */
    public final MainFragmentBinding banner;

    public final BannerFragmentBinding fragmentBinding;

    public final ClockBindingBase toolbar;

    public abstract void setViewModel(LanguageViewModel viewModel);

    public abstract void setFragment(MainActivityFragment fragment);

    public abstract void setSharedViewModel(CountdownViewModel sharedViewModel);

    public static MainFragmentShellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, com.cyvenor.clocktimer.R.layout.fragment_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MainFragmentShellBinding(Object _bindingComponent, View _root, MainFragmentBinding banner, BannerFragmentBinding fragmentBinding, ClockBindingBase toolbar) {
        // The 3 is the number of observable local fields for this layout.
        super(_bindingComponent, _root, 3);
        this.banner = banner;
        this.fragmentBinding = fragmentBinding;
        this.toolbar = toolbar;
    }

}
