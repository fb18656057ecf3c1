/*
 * Converts values for several callers, chosen by kind. Local date-times become dates in the system
 * zone, and a timer becomes the local time of its trigger instant. A Boolean passes through
 * unchanged. Cursors are reduced either to the long in the first column or to whether any row
 * exists.
 */
package app.clocktimer.glue;

import android.content.Context;
import android.database.Cursor;

import androidx.activity.result.ActivityResultCallback;

import androidx.arch.core.util.Function;
import com.google.firebase.FirebaseCommonRegistrar;
import eventstore.EventStore;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import app.timers.model.Timer;
import app.util.DurationUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/** Shared implementation of several single-method interfaces; {@code kind} selects the behaviour. */
public final class SwitchingConverter implements Function, ActivityResultCallback, EventStore.Operation, LibraryVersionComponent.VersionExtractor {
    public final int kind;

    public SwitchingConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        Object converted = null;
        switch (this.kind) {
            case 0:
                LocalDateTime localDateTime = (LocalDateTime) obj;
                if (localDateTime != null) {
                    // A null input or a null zoned value yields null rather than throwing.
                    ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
                    if (zonedDateTime != null) {
                        converted = DurationUtils.toDate(zonedDateTime);
                    }
                }
                return converted;
            case 1:
                LocalDateTime localDateTime2 = (LocalDateTime) obj;
                if (localDateTime2 != null) {
                    ZonedDateTime zonedDateTime2 = localDateTime2.atZone(ZoneId.systemDefault());
                    if (zonedDateTime2 != null) {
                        converted = DurationUtils.toDate(zonedDateTime2);
                    }
                }
                return converted;
            case 2:
                return (Boolean) obj;
            case 3:
                Timer timer = (Timer) obj;
                if (timer != null) {
                    // The epoch millis are read in the device's default zone, so a trigger of 0 ms
                    // shows as 01:00 in a zone at UTC+1.
                    return LocalDateTime.ofInstant(Instant.ofEpochMilli(timer.getTriggerAtMillis()), ZoneId.systemDefault()).toLocalTime();
                }
                return null;
            case 5:
                Cursor cursor = (Cursor) obj;
                // Only the first row is read; an empty cursor gives null here, whereas the default
                // branch gives FALSE.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return null;
            default:
                // Every unlisted kind, including 4 and 6, treats obj as a cursor and answers
                // whether it has another row.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
    }

    @Override
    public final String extract(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }
}
