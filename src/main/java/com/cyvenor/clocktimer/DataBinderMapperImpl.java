/*
 * Maps layout ids and root-view tags to binding classes. getDataBinder requires the id and the tag
 * to agree before constructing a binding, getLayoutId maps a tag back to its layout id, and
 * convertBrIdToString turns variable ids into names. The two forms of fragment_main_content share
 * one layout id, so only the tag tells the compact binding from the wide one.
 */
package com.cyvenor.clocktimer;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.timer.BannerLanguageUnsupportedBindingImpl;
import app.binding.timer.FragmentMainBindingImpl;
import app.binding.timer.LayoutMultiClockBindingImpl;
import app.binding.timer.MainActivityBindingImpl;
import app.binding.timer.BannerLanguageInstallRequiredBindingImpl;
import app.binding.timer.TimerCompactBindingImpl;
import app.binding.timer.TimerWideBindingImpl;

/**
 * The app's binding mapper (normally generated): picks the binding class of a layout from the tag
 * of its root view ("layout/name_0"; fragment_main_content has a compact and a landscape form).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Variable ids as the bindings pass them to notifyPropertyChanged and setVariable.
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // Id 0 is the data binding id that stands for all properties. An id outside 0–3 has no
        // entry.
        BR_NAMES.put(0, "_all");
        BR_NAMES.put(1, "fragment");
        BR_NAMES.put(2, "viewModel");
        BR_NAMES.put(3, "sharedViewModel");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The binding class is chosen from the tag, so a root view without one can't be bound.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both the id and the tag must match. For example, activity_main with the tag
        // "layout/fragment_main_0" fits no branch and reaches the throw below.
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_main && "layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
        } else if (layoutId == R.layout.banner_language_unsupported && "layout/banner_language_unsupported_0".equals(tag)) {
            return new BannerLanguageUnsupportedBindingImpl(component, view);
        } else if (layoutId == R.layout.banner_language_install_required && "layout/banner_language_install_required_0".equals(tag)) {
            return new BannerLanguageInstallRequiredBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_main_content && "layout/fragment_main_content_0".equals(tag)) {
            return new TimerCompactBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_main_content && "layout-land/fragment_main_content_0".equals(tag)) {
            return new TimerWideBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_multi_clock && "layout/layout_multi_clock_0".equals(tag)) {
            return new LayoutMultiClockBindingImpl(component, view);
        }
        // Reached by any known tag paired with the wrong id, and by any unknown tag.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout here has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, which no resource id uses.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/fragment_main_0":
                return R.layout.fragment_main;
            case "layout/banner_language_unsupported_0":
                return R.layout.banner_language_unsupported;
            case "layout/banner_language_install_required_0":
                return R.layout.banner_language_install_required;
            case "layout/fragment_main_content_0":
            // Falls through, so both orientation tags give the same layout id.
            case "layout-land/fragment_main_content_0":
                return R.layout.fragment_main_content;
            case "layout/layout_multi_clock_0":
                return R.layout.layout_multi_clock;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that isn't in the table.
        return BR_NAMES.get(localId);
    }
}
