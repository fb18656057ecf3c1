// Compile-only stand-in for com.google.android.datatransport.Priority (transport-api), which is not available here.
package com.google.android.datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
