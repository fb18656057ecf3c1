// Compile-only stand-in for com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
// (transport-runtime), whose members its callers use (Function, tryWithCursor, getTransportContextId, getDb, the
// config and Metadata) are not public there, under the names its callers use: events kept in the "events",
// "event_metadata" and "transport_contexts" tables of the database it is given.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import loaders.EventRowReader;

public class EventStore {
    public interface Operation<T, U> {
        U apply(T input);
    }

    public static final class Config {
        private final int batchSize;

        public Config(int batchSize) {
            this.batchSize = batchSize;
        }

        public int getBatchSize() {
            return batchSize;
        }
    }

    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final Config config;
    private final SQLiteDatabase database;
    private final Map<String, Long> droppedEventCounts = new HashMap<>();

    public EventStore(SQLiteDatabase database, Config config) {
        this.database = database;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs the operation on the cursor and closes it. */
    public static <T> T withCursor(Cursor cursor, Operation<Cursor, T> operation) {
        try {
            return operation.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the context in "transport_contexts", or null when it has none. */
    public static Long getContextId(SQLiteDatabase database, TransportContext context) {
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ?",
                new String[]{context.getBackendName(), String.valueOf(context.getPriority().ordinal())}, null, null, null);
        return withCursor(cursor, c -> c.moveToNext() ? c.getLong(0) : null);
    }

    public boolean hasPendingEvents(TransportContext context) {
        Long contextId = getContextId(database, context);
        return contextId != null && withCursor(database.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                new String[]{contextId.toString()}), Cursor::moveToNext);
    }

    /** Up to the batch size of stored events of the context. */
    public Iterable loadBatch(TransportContext context) {
        List<PersistedEvent> events = new ArrayList<>();
        Long contextId = getContextId(database, context);
        if (contextId != null) {
            withCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms",
                            "payload_encoding", "payload", "code", "inline"}, "context_id = ?",
                    new String[]{contextId.toString()}, null, null, null, String.valueOf(config.getBatchSize())),
                    new EventRowReader(this, events, context));
        }
        return events;
    }

    /** Removes the sent events. */
    public void recordSuccess(Iterable events) {
        for (Object event : events) {
            String id = String.valueOf(((PersistedEvent) event).getId());
            database.delete("event_metadata", "event_id = ?", new String[]{id});
            database.delete("events", "_id = ?", new String[]{id});
        }
    }

    /** Counts dropped events per log source. */
    public void recordDroppedEvent(long count, LogEventDropped.Reason reason, String logSource) {
        synchronized (droppedEventCounts) {
            Long previous = droppedEventCounts.get(logSource);
            droppedEventCounts.put(logSource, (previous == null ? 0 : previous) + count);
        }
    }
}
