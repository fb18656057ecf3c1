// Compile-only stand-in for javax.inject.Provider, which is not on the class path, under the name its callers use.
package inject;

public interface Provider<T> {
    T get();
}
