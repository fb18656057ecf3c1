// Compile-only stand-in for com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
// (transport-runtime), which is not available here: only its critical-section interface is named.
package sync;

public interface CriticalGuard {
    interface Section<T> {
        T execute();
    }
}
