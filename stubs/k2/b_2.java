// Stand-in for the about-page library's list of cards and its builder (shrunk, not available here), under the
// names its caller uses.
package k2;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public final List<k2.a_2> cards;

    public b_2(a_2 builder) {
        this.cards = new ArrayList<>(builder.a);
    }

    /** Builder: a the cards. */
    public static final class a_2 {
        public final ArrayList<k2.a_2> a = new ArrayList<>();
    }
}
