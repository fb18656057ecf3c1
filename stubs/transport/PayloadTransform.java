// Compile-only stand-in for com.google.android.datatransport.Transformer (transport-api), which is not available
// here, under the name its callers use.
package transport;

public interface PayloadTransform<T, U> {
    U apply(T input);
}
