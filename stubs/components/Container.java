// Compile-only stand-in for com.google.firebase.components.ComponentContainer (firebase-components), which is not
// available here, under the name its callers use.
package components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface Container {
    <T> T get(Class<T> type);

    <T> Set<T> getAll(Class<T> type);

    <T> Provider<T> getProvider(Class<T> type);
}
