// Stand-in for material-about-library's action item and its builder (not on Maven Central), with the members its
// caller uses: an icon, a text and a sub-text; a click runs its action.
package com.danielstone.materialaboutlibrary.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public final class MaterialAboutActionItem extends MaterialAboutItem {
    public final MaterialAboutItemOnClickAction action;
    public final int textRes;
    public final String subText;
    public final Drawable icon;

    public MaterialAboutActionItem(Builder builder) {
        this.action = builder.onClickAction;
        this.textRes = builder.text;
        this.subText = builder.subText;
        this.icon = builder.icon;
    }

    @Override
    public View createView(Context context) {
        View row = row(context, icon, 24,
                text(context, textRes == 0 ? null : context.getText(textRes),
                        androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead),
                text(context, subText, androidx.appcompat.R.style.TextAppearance_AppCompat_Body1));
        if (action != null) {
            TypedValue background = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
            row.setBackgroundResource(background.resourceId);
            row.setOnClickListener(view -> action.onClick());
        }
        return row;
    }

    /** Builder: the click action, the text (resource id), the sub-text and the icon. */
    public static final class Builder {
        public MaterialAboutItemOnClickAction onClickAction;
        public int text;
        public String subText;
        public Drawable icon;
    }
}
