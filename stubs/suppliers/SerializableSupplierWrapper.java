// Compile-only stand-in for the measurement library's serializable memoizing supplier, which the build leaves out:
// asks the delegate once and keeps the value.
package suppliers;

import java.io.Serializable;

public class SerializableSupplierWrapper<T> implements Supplier<T>, Serializable {
    private final Supplier<T> delegate;
    private transient volatile boolean initialized;
    private transient T value;

    public SerializableSupplierWrapper(Supplier<T> delegate) {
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
