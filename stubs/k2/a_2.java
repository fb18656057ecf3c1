// Stand-in for the about-page library's card and its builder (shrunk, not available here), under the names its
// caller uses: a card holds items in order.
package k2;

import java.util.ArrayList;
import java.util.List;

import j2.AboutItem;

public final class a_2 {
    public final List<AboutItem> items;

    public a_2(a_3 builder) {
        this.items = new ArrayList<>(builder.a);
    }

    /** Builder: a the items. */
    public static final class a_3 {
        public final ArrayList<AboutItem> a = new ArrayList<>();
    }
}
