/*
 * Holds an event-store query, an uninstall failure handler and two upload critical sections. apply
 * loads at most one batch of a context's persisted events and rebuilds every event that has
 * metadata rows so the metadata travels with it. execute uses kind to choose between loading a
 * batch for the worker and passing sent events to recordSuccess. onFailure logs a failed language
 * uninstall and removes those languages from the pending set.
 */
package app.clocktimer.glue;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import callbacks.MultiFunction;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import eventstore.EventStore;
import loaders.EventRowReader;
import logging.AppLog;
import upload.UploadWorker;

public final class MultiTaskCallback implements OnFailureListener, SynchronizationGuard.CriticalSection, EventStore.Operation {
    /**
     * Only execute reads kind: 1 loads a batch, and any other value records success.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public MultiTaskCallback(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /** Loads the stored events of a context and attaches their metadata rows. */
    @Override
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.receiver;
        TransportContext context = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        store.getClass();
        ArrayList events = new ArrayList();
        // Without a context row no events are loaded, and the metadata query then runs with
        // "event_id IN ()". SQLite accepts that and matches no rows, so an empty list is returned.
        Long contextId = EventStore.getContextId(database, context);
        if (contextId != null) {
            // The limit argument caps the rows at the configured batch size, and EventRowReader is
            // handed the events list to fill.
            EventStore.withCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.getBatchSize())), new EventRowReader(store, events, context));
        }
        HashMap metadata = new HashMap();
        // The ids are written into a literal IN list, so ids 3, 7 and 9 give "event_id IN
        // (3,7,9)". The comma is skipped after the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // MultiFunction kind 7 fills metadata, which is read below as a map from Long event id to
        // a Set of Metadata entries.
        EventStore.withCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new MultiFunction(7, metadata));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            if (metadata.containsKey(Long.valueOf(event.getId()))) {
                EventInternal.Builder builder = event.getEvent().toBuilder();
                Iterator it = ((Set) metadata.get(Long.valueOf(event.getId()))).iterator();
                while (it.hasNext()) {
                    EventStore.Metadata entry = (EventStore.Metadata) it.next();
                    builder.addMetadata(entry.key, entry.value);
                }
                // The event is rebuilt through its builder rather than changed in place, so the
                // list slot is replaced with a new PersistedEvent. The id and transport context
                // carry over unchanged.
                listIterator.set(PersistedEvent.create(event.getId(), event.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    @Override
    public final void onFailure(Exception exc) {
        LanguageFragment fragment = (LanguageFragment) this.receiver;
        Set languages = (Set) this.argument;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(languages, "$languages");
        AppLog.log(fragment, "Lang uninstall request failure: " + exc.getMessage());
        LanguageViewModel viewModel = fragment.getViewModel();
        viewModel.getClass();
        Set<String> set = viewModel.pendingLanguages;
        // Locales are reduced to bare language codes before removal, so Locale fr-CA removes the
        // entry "fr" from pendingLanguages.
        ArrayList languageCodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(languages, 10));
        Iterator it = languages.iterator();
        while (it.hasNext()) {
            languageCodes.add(((Locale) it.next()).getLanguage());
        }
        viewModel.setLanguages(SetsKt.minus(set, languageCodes));
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 1: {
                UploadWorker worker = (UploadWorker) this.receiver;
                TransportContext context = (TransportContext) this.argument;
                return worker.eventStore.loadBatch(context);
            }
            default: {
                UploadWorker worker = (UploadWorker) this.receiver;
                Iterable events = (Iterable) this.argument;
                worker.eventStore.recordSuccess(events);
                return null;
            }
        }
    }
}
