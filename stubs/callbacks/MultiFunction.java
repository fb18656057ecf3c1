// Compile-only stand-in for the cursor readers of SQLiteEventStore (transport-runtime), private lambdas there.
// Kind 7 reads "event_metadata" rows (event_id, name, value) into a map from event id to its metadata.
package callbacks;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import eventstore.EventStore;

public final class MultiFunction implements EventStore.Operation<Cursor, Object> {
    private final int kind;
    private final Map target;

    public MultiFunction(int kind, Map target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Cursor cursor) {
        if (kind != 7) {
            throw new IllegalArgumentException("Unknown kind " + kind);
        }
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set entries = (Set) target.get(eventId);
            if (entries == null) {
                entries = new HashSet();
                target.put(eventId, entries);
            }
            entries.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
