// Compile-only stand-in for the row reader of SQLiteEventStore.loadEvents (transport-runtime), which is not
// available here: turns rows of the "events" table into stored events.
package loaders;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;

import eventstore.EventStore;
import eventstore.SimpleStoredEvent;
import transportmodel.DeliveryContext;
import transportmodel.TransportEvent;

public final class EventRowReader implements EventStore.Operation<Cursor, Object> {
    private final EventStore store;
    private final List events;
    private final DeliveryContext context;

    public EventRowReader(EventStore store, List events, DeliveryContext context) {
        this.store = store;
        this.events = events;
        this.context = context;
    }

    /** Reads the columns _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline. */
    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            TransportEvent event = new TransportEvent(cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                    cursor.getBlob(5), new HashMap<>());
            events.add(new SimpleStoredEvent(cursor.getLong(0), context, event));
        }
        return null;
    }
}
