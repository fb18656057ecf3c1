// Stand-in for material-about-library's item click action (not on Maven Central).
package com.danielstone.materialaboutlibrary.items;

public interface MaterialAboutItemOnClickAction {
    /** Runs when the item is clicked. */
    void onClick();
}
