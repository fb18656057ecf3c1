// Stand-in for material-about-library's title item and its builder (not on Maven Central), with the members its
// caller uses: an icon, a title and a description, all from resources.
package com.danielstone.materialaboutlibrary.items;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class MaterialAboutTitleItem extends MaterialAboutItem {
    public final int textRes;
    public final int descriptionRes;
    public final int iconRes;

    public MaterialAboutTitleItem(Builder builder) {
        this.textRes = builder.text;
        this.descriptionRes = builder.desc;
        this.iconRes = builder.icon;
    }

    @Override
    public View createView(Context context) {
        return row(context, iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes), 48,
                text(context, textRes == 0 ? null : context.getText(textRes),
                        androidx.appcompat.R.style.TextAppearance_AppCompat_Title),
                text(context, descriptionRes == 0 ? null : context.getText(descriptionRes),
                        androidx.appcompat.R.style.TextAppearance_AppCompat_Body1));
    }

    /** Builder: the text, the description and the icon (resource ids, 0 for none). */
    public static final class Builder {
        public int text;
        public int desc;
        public int icon;
    }
}
