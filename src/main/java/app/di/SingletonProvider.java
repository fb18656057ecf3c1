/*
 * Wraps a provider so that get keeps the first result the delegate returns and hands back that
 * same object afterwards. This includes a null result, because the UNSET sentinel, not null, marks
 * the empty state.
 */
package app.di;

import dagger.Lazy;
import javax.inject.Provider;

/**
 * A [Provider] implementation that will delegate to a wrapped [Provider] implementation
 * and cache the result for future invocations, using double-checked locking.
 */
public final class SingletonProvider<T> implements Provider<T>, Lazy<T> {

    public volatile Provider<T> delegate;
    public volatile Object cached;

    public SingletonProvider(Provider<T> delegate) {
        this.cached = UNSET;
        this.delegate = delegate;
    }

    /**
     * An argument that is already a SingletonProvider is returned as is, so wrapping twice adds no
     * second cache.
     */
    public static Provider of(ScopedProvider jector) {
        return (Object) jector instanceof SingletonProvider ?
                jector : new SingletonProvider<>(jector);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = cached;

        if (result == UNSET) {
            synchronized (this) {
                result = cached;
                if (result == UNSET) {
                    result = delegate.get();
                    checkRecursion(cached, result); // Detects a recursive call that produced another result.
                    cached = result;
                    // Dropping the delegate releases it; later calls never reach it because cached
                    // is no longer UNSET.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static void checkRecursion(Object o, Object n) {
        // A recursive get on the same thread re-enters the lock and may cache first; two distinct
        // instances then throw here, while the identical object passes.
        if (o != UNSET && o != n) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: " +
                            o + " & " + n + ". This is likely due to a circular dependency.");
        }
    }

    public static final Object UNSET = new Object();
}
