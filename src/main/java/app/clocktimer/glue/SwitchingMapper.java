/*
 * Maps values for callers chosen by kind. Timers become a null test or the local time they are
 * due. Database and lock timeouts are rethrown as SynchronizationException. Cursors are read into
 * transport contexts, a has-rows flag or one concatenated byte array. extract classifies the
 * device by its system features into a form-factor string.
 */
package app.clocktimer.glue;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;

import androidx.arch.core.util.Function;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import eventstore.EventStore;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import app.timers.model.Timer;

import java.time.LocalDateTime;
import java.time.LocalTime;

import java.util.ArrayList;

/** Shared implementation of several single-method interfaces; {@code kind} selects the behaviour. */
public final class SwitchingMapper implements Function, EventStore.Operation, LibraryVersionComponent.VersionExtractor {
    public final int kind;

    public SwitchingMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        boolean hasRows = true;
        switch (this.kind) {
            case 0:
                // TRUE means no timer is present.
                return Boolean.valueOf(((Timer) obj) == null);
            case 1: {
                Timer timer = (Timer) obj;
                LocalTime time = null;
                if (timer != null) {
                    LocalDateTime dueDateTime = timer.getDueDateTime();
                    if (dueDateTime != null) {
                        time = dueDateTime.toLocalTime();
                    }
                }
                return time;
            }
            case 2:
                // Cases 2 and 3 never return: both wrap the given cause in a
                // SynchronizationException and differ only in the message.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            case 3:
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) obj);
            case 4:
                Cursor cursor = (Cursor) obj;
                ArrayList contexts = new ArrayList();
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    // Columns are read by position from 1, matching the "_id, backend_name,
                    // priority, extras" order that SwitchingProvider kind 4 selects, so column 0
                    // holds the id and is skipped.
                    builder.setBackendName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Extras are stored as Base64 text, and a null column leaves the extras null
                    // instead of being decoded.
                    builder.setExtras(string == null ? null : Base64.decode(string, Base64.DEFAULT));
                    contexts.add(builder.build());
                }
                return contexts;
            case 5:
                Cursor cursor2 = (Cursor) obj;
                // Any count of zero or below gives FALSE.
                if (cursor2.getCount() <= 0) {
                    hasRows = false;
                }
                return Boolean.valueOf(hasRows);
            default:
                // Concatenates the first column of every row into one byte array.
                Cursor cursor3 = (Cursor) obj;
                ArrayList chunks = new ArrayList();
                int totalLength = 0;
                // Two passes are needed: the first collects chunks and sums their lengths so the
                // result is allocated once, and the second copies each chunk at a running offset.
                // Chunks of 3 and 5 bytes fill positions 0–2 and 3–7 of an 8-byte array, and an
                // empty cursor gives a zero-length array.
                while (cursor3.moveToNext()) {
                    byte[] chunk = cursor3.getBlob(0);
                    chunks.add(chunk);
                    totalLength += chunk.length;
                }
                byte[] blob = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] part = (byte[]) chunks.get(index);
                    System.arraycopy(part, 0, blob, offset, part.length);
                    offset += part.length;
                }
                return blob;
        }
    }

    @Override
    public final String extract(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // The checks run in order, so a device reporting both television and watch features is
        // "tv". Automotive is only checked from API 23 and embedded from API 26, and a device
        // matching none gets an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : sdk >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : sdk >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }
}
