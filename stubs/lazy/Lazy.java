// Compile-only stand-in for dagger.Lazy, which is not on the class path, under the name its callers use.
package lazy;

public interface Lazy<T> {
    T get();
}
