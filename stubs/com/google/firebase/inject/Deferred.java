// Compile-only stand-in for com.google.firebase.inject.Deferred (firebase-components), which is not available here.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
