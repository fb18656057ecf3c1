// Compile-only stand-in for the measurement library's memoizing supplier, which the build leaves out: asks the
// delegate once and keeps the value.
package suppliers;

public class SupplierWrapper<T> implements Supplier<T> {
    private final Supplier<T> delegate;
    private volatile boolean initialized;
    private T value;

    public SupplierWrapper(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
