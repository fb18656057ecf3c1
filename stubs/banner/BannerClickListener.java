// Stand-in for the material banner library's button click listener (com.sergivonavi:materialbanner, not available
// here), under the name its callers use.
package banner;

import com.sergivonavi.materialbanner.Banner;

public interface BannerClickListener {
    void onBannerClick(Banner banner);
}
