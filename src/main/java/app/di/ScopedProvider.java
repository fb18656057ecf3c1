package app.di;

import inject.Provider;

/** A provider that can be wrapped in a caching [SingletonProvider]. */
public interface ScopedProvider<T> extends Provider<T> {
}
