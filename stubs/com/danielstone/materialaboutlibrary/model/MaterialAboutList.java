// Stand-in for material-about-library's list of cards and its builder (not on Maven Central), with the members its
// caller uses.
package com.danielstone.materialaboutlibrary.model;

import java.util.ArrayList;
import java.util.List;

public final class MaterialAboutList {
    public final List<MaterialAboutCard> cards;

    public MaterialAboutList(Builder builder) {
        this.cards = new ArrayList<>(builder.cards);
    }

    /** Builder: the cards. */
    public static final class Builder {
        public final ArrayList<MaterialAboutCard> cards = new ArrayList<>();
    }
}
