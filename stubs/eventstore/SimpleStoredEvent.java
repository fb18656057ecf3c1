// Compile-only stand-in for AutoValue_PersistedEvent (transport-runtime), which is not available here, under the
// name its callers use.
package eventstore;

import transportmodel.DeliveryContext;
import transportmodel.TransportEvent;

public final class SimpleStoredEvent implements StoredEvent {
    private final long id;
    private final DeliveryContext context;
    private final TransportEvent event;

    public SimpleStoredEvent(long id, DeliveryContext context, TransportEvent event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public DeliveryContext getContext() {
        return context;
    }

    @Override
    public TransportEvent getEvent() {
        return event;
    }
}
