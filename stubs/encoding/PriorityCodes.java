// Compile-only stand-in for com.google.android.datatransport.runtime.util.PriorityMapping (transport-runtime), which
// is not available here, under the name its callers use.
package encoding;

import com.google.android.datatransport.Priority;

public final class PriorityCodes {
    private PriorityCodes() {
    }

    /** The priority stored as [value]: 0 DEFAULT, 1 VERY_LOW, 2 HIGHEST. */
    public static Priority fromValue(int value) {
        return Priority.values()[value];
    }
}
