// Compile-only stand-in for com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
// (transport-runtime), which is not available here, under the name its callers use.
package eventstore;

import transportmodel.DeliveryContext;
import transportmodel.TransportEvent;

public interface StoredEvent {
    long getId();

    DeliveryContext getContext();

    TransportEvent getEvent();
}
