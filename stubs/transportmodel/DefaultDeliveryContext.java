// Compile-only stand-in for AutoValue_TransportContext (transport-runtime), which is not available here, under the
// name its callers use.
package transportmodel;

import com.google.android.datatransport.Priority;

public final class DefaultDeliveryContext extends DeliveryContext {
    private final String backendName;
    private final Priority priority;
    private final byte[] extras;

    DefaultDeliveryContext(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public static final class Builder {
        private String backendName;
        private Priority priority = Priority.DEFAULT;
        public byte[] extras;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public DeliveryContext build() {
            return new DefaultDeliveryContext(backendName, priority, extras);
        }
    }
}
