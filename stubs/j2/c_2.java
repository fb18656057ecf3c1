// Stand-in for the about-page library's title item and its builder (shrunk, not available here), under the names
// its caller uses: an icon, a title and a description, all from resources.
package j2;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class c_2 extends AboutItem {
    public final int textRes;
    public final int descriptionRes;
    public final int iconRes;

    public c_2(a_2 builder) {
        this.textRes = builder.a;
        this.descriptionRes = builder.b;
        this.iconRes = builder.c;
    }

    @Override
    public View createView(Context context) {
        return row(context, iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes), 48,
                text(context, textRes == 0 ? null : context.getText(textRes),
                        androidx.appcompat.R.style.TextAppearance_AppCompat_Title),
                text(context, descriptionRes == 0 ? null : context.getText(descriptionRes),
                        androidx.appcompat.R.style.TextAppearance_AppCompat_Body1));
    }

    /** Builder: a the text, b the description, c the icon (resource ids, 0 for none). */
    public static final class a_2 {
        public int a;
        public int b;
        public int c;
    }
}
