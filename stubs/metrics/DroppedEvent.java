// Compile-only stand-in for com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
// (transport-runtime), which is not available here: the one drop reason its callers name (spelled as the library
// spells it).
package metrics;

public final class DroppedEvent {
    private DroppedEvent() {
    }

    public enum Reason {
        INVALID_PAYLOD
    }
}
