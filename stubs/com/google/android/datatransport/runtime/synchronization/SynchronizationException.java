// Compile-only stand-in for com.google.android.datatransport.runtime.synchronization.SynchronizationException
// (transport-runtime), which is not available here.
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
