// Stand-in for the material banner library's banner interface (com.sergivonavi:materialbanner, not on Maven Central):
// only its button click listener, which its callers implement.
package com.sergivonavi.materialbanner;

public interface BannerInterface {
    interface OnClickListener {
        void onClick(BannerInterface banner);
    }
}
