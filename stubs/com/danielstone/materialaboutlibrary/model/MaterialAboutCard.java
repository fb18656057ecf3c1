// Stand-in for material-about-library's card and its builder (not on Maven Central), with the members its caller
// uses: a card holds items in order.
package com.danielstone.materialaboutlibrary.model;

import java.util.ArrayList;
import java.util.List;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;

public final class MaterialAboutCard {
    public final List<MaterialAboutItem> items;

    public MaterialAboutCard(Builder builder) {
        this.items = new ArrayList<>(builder.items);
    }

    /** Builder: the items. */
    public static final class Builder {
        public final ArrayList<MaterialAboutItem> items = new ArrayList<>();
    }
}
