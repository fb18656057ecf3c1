// Compile-only stand-in for the measurement library's Supplier (a Guava-style supplier), which the build leaves
// out, under the name its callers use.
package suppliers;

public interface Supplier<T> {
    T get();
}
