// Compile-only stand-in for the row reader of SQLiteEventStore.loadEvents (transport-runtime), a private lambda
// there: turns rows of the "events" table into persisted events.
package loaders;

import android.database.Cursor;

import java.util.List;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import eventstore.EventStore;

public final class EventRowReader implements EventStore.Operation<Cursor, Object> {
    private final EventStore store;
    private final List events;
    private final TransportContext context;

    public EventRowReader(EventStore store, List events, TransportContext context) {
        this.store = store;
        this.events = events;
        this.context = context;
    }

    /** Reads the columns _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline. */
    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            String encoding = cursor.getString(4);
            EventInternal event = EventInternal.builder()
                    .setTransportName(cursor.getString(1))
                    .setEventMillis(cursor.getLong(2))
                    .setUptimeMillis(cursor.getLong(3))
                    .setEncodedPayload(new EncodedPayload(Encoding.of(encoding == null ? "proto" : encoding), cursor.getBlob(5)))
                    .build();
            events.add(PersistedEvent.create(cursor.getLong(0), context, event));
        }
        return null;
    }
}
