// Stand-in for the material banner library's hide-animation update listener (com.sergivonavi:materialbanner, not
// on Maven Central), an anonymous class there: each animated value becomes the banner's bottom margin.
package com.sergivonavi.materialbanner;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class BannerHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Banner banner;
    private final ViewGroup.MarginLayoutParams layoutParams;

    public BannerHideUpdateListener(Banner banner, ViewGroup.MarginLayoutParams layoutParams) {
        this.banner = banner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        banner.requestLayout();
    }
}
