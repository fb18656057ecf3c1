package app.di;

import javax.inject.Provider;

/** A provider that can be wrapped in a caching [SingletonProvider]. */
public interface ScopedProvider<T> extends Provider<T> {
}
