// Compile-only stand-in for the measurement library's Supplier (a Guava-style supplier), which is not available
// here, under the name its callers use.
package suppliers;

public interface Supplier<T> {
    T get();
}
