// Compile-only stand-in for com.google.android.datatransport.runtime.EventInternal (transport-runtime), which is not
// available here, under the name its callers use: an event with its payload and metadata.
package transportmodel;

import java.util.HashMap;
import java.util.Map;

public final class TransportEvent {
    private final String transportName;
    private final long eventMillis;
    private final long uptimeMillis;
    private final byte[] payload;
    private final Map<String, String> metadata;

    public TransportEvent(String transportName, long eventMillis, long uptimeMillis, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.payload = payload;
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final TransportEvent source;
        private final Map<String, String> metadata;

        Builder(TransportEvent source) {
            this.source = source;
            this.metadata = new HashMap<>(source.metadata);
        }

        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public TransportEvent build() {
            return new TransportEvent(source.transportName, source.eventMillis, source.uptimeMillis, source.payload, metadata);
        }
    }
}
