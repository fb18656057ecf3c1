// Stand-in for the about-page library's action item and its builder (shrunk, not available here), under the names
// its caller uses: an icon, a text and a sub-text; a click runs its action.
package j2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public final class a_2 extends AboutItem {
    public final ClickAction action;
    public final int textRes;
    public final String subText;
    public final Drawable icon;

    public a_2(a_3 builder) {
        this.action = builder.a;
        this.textRes = builder.b;
        this.subText = builder.c;
        this.icon = builder.d;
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
            row.setOnClickListener(view -> action.openLicenses());
        }
        return row;
    }

    /** Builder: a the click action, b the text (resource id), c the sub-text, d the icon. */
    public static final class a_3 {
        public ClickAction a;
        public int b;
        public String c;
        public Drawable d;
    }
}
