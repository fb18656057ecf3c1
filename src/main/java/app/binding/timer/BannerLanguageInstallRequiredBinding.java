/*
 * Abstract binding base that holds the banner view and the bound LanguageViewModel for the
 * install-required banner; a generated subclass implements the setters.
 */
package app.binding.timer;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.clocktimer.glue.LanguageViewModel;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.sergivonavi.materialbanner.Banner;

public abstract class BannerLanguageInstallRequiredBinding extends ViewDataBinding {

    public LanguageViewModel viewModel;

    public final Banner banner;

    public abstract void setViewModel(LanguageViewModel viewModel);

    public abstract void setFragment(MainActivityFragment fragment);

    public BannerLanguageInstallRequiredBinding(Object _bindingComponent, View _root, Banner banner) {
        // The 1 reserves one observed local field, used for the language state LiveData.
        super(_bindingComponent, _root, 1);
        this.banner = banner;
    }
}
