// Compile-only stand-in for com.google.android.datatransport.runtime.TransportContext (transport-runtime), which is
// not available here, under the name its callers use: a backend name, a priority and optional extras.
package transportmodel;

import com.google.android.datatransport.Priority;

public abstract class DeliveryContext {
    public abstract String getBackendName();

    public abstract Priority getPriority();

    public static DefaultDeliveryContext.Builder builder() {
        return new DefaultDeliveryContext.Builder();
    }
}
