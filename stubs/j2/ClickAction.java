// Stand-in for the about-page library's item click action (not available here). Its one method is named after
// its one implementation, DelegatingCallback.openLicenses.
package j2;

public interface ClickAction {
    /** Runs when the item is clicked. */
    void openLicenses();
}
