/*
 * Answers four callbacks from one owner and argument pair. It checks whether a transport context
 * has stored events, and it reconciles a language install request against running install
 * sessions. It also requests one locale from a banner click and records dropped events for each
 * log source. In the task path, a successful session query narrows the requested locales to those
 * no downloading session covers and gives them back to the view model. A failed query goes to the
 * fragment's failure handler instead. Every method casts the two fields, so only the interface
 * matching the construction site works.
 */
package app.clocktimer.glue;

import android.database.sqlite.SQLiteDatabase;

import com.cyvenor.clocktimer.MainActivityFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.sergivonavi.materialbanner.BannerInterface;
import eventstore.EventStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import upload.UploadWorker;

public final class LanguageTaskCallbacks implements BannerInterface.OnClickListener, OnCompleteListener, SynchronizationGuard.CriticalSection, EventStore.Operation {
    public final Object owner;
    public final Object argument;

    public LanguageTaskCallbacks(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.owner;
        TransportContext context = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        store.getClass();
        // A context with no stored row can have no events, so FALSE is returned without querying
        // the events table.
        Long contextId = EventStore.getContextId(database, context);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        // LIMIT 1 stops at the first match, and SwitchingConverter kind 6 falls to its default
        // branch, which turns cursor.moveToNext() into a Boolean, so one matching row yields TRUE.
        return (Boolean) EventStore.withCursor(store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), new SwitchingConverter(6));
    }

    /** Installs the requested languages that no DOWNLOADING session already covers. */
    @Override
    public final void onComplete(Task task) {
        LanguageFragment fragment = (LanguageFragment) this.owner;
        Set languages = (Set) this.argument;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(languages, "$languages");
        Intrinsics.checkNotNullParameter(task, "task");
        // Only a successful task's result is read; an unsuccessful one skips straight to the
        // exception branch at the end.
        if (task.isSuccessful()) {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            Iterable<SplitInstallSessionState> sessions = (Iterable) result;
            ArrayList matchingSessions = new ArrayList();
            for (SplitInstallSessionState session : sessions) {
                // Only DOWNLOADING sessions count as covering a language; sessions in every other
                // status are ignored here.
                if (session.status() == SplitInstallSessionStatus.DOWNLOADING) {
                    matchingSessions.add(session);
                }
            }
            // When no session is DOWNLOADING, the method returns without installing or publishing
            // anything.
            if (matchingSessions.isEmpty()) {
                matchingSessions = null;
            }
            if (matchingSessions != null) {
                LanguageViewModel viewModel = fragment.getViewModel();
                viewModel.getClass();
                // Collects the language tags of all downloading sessions; duplicates are kept
                // because they only feed contains().
                ArrayList covered = new ArrayList();
                for (Object session : matchingSessions) {
                    CollectionsKt.addAll(covered, ((SplitInstallSessionState) session).languages());
                }
                // Requested locales are compared as language tags, so Locale fr-CA becomes "fr-CA"
                // and matches a session tag "fr-CA" but not "fr".
                ArrayList requestedTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(languages, 10));
                Iterator it = languages.iterator();
                while (it.hasNext()) {
                    requestedTags.add(((Locale) it.next()).toLanguageTag());
                }
                List remaining;
                // For example, requested {fr, de} with covered [de] leaves [fr], so only French is
                // installed and published.
                if (covered.isEmpty()) {
                    remaining = CollectionsKt.toList(requestedTags);
                } else {
                    ArrayList uncovered = new ArrayList();
                    for (Object tag : requestedTags) {
                        if (!covered.contains(tag)) {
                            uncovered.add(tag);
                        }
                    }
                    remaining = uncovered;
                }
                // If every requested tag is already covered, nothing is installed or published.
                if (!remaining.isEmpty()) {
                    ArrayList locales = new ArrayList(CollectionsKt.collectionSizeOrDefault(remaining, 10));
                    Iterator it2 = remaining.iterator();
                    while (it2.hasNext()) {
                        locales.add(Locale.forLanguageTag((String) it2.next()));
                    }
                    Set toInstall = CollectionsKt.toSet(locales);
                    viewModel.installLanguages(toInstall);
                    // The same uncovered set is both sent to installLanguages and published on
                    // installFailures.
                    viewModel.installFailures.publish(toInstall);
                }
            }
            return;
        }
        // An unsuccessful task carries its exception, and checkNotNull enforces that before the
        // fragment is told about the failure.
        Exception exception = task.getException();
        Intrinsics.checkNotNull(exception);
        fragment.onInstallFailure(languages, exception);
    }

    @Override
    public final void onClick(BannerInterface banner) {
        MainActivityFragment fragment = (MainActivityFragment) this.owner;
        LanguageViewModel.LanguageState status = (LanguageViewModel.LanguageState) this.argument;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(status, "$status");
        LanguageViewModel languageViewModel = fragment.getLanguageViewModel();
        // The banner refers to a single locale, which is wrapped in an immutable one-element set
        // because requestInstall takes a set.
        Set singleton = Collections.singleton(status.getLocale());
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        languageViewModel.requestInstall(singleton);
    }

    @Override
    public final Object execute() {
        UploadWorker worker = (UploadWorker) this.owner;
        Map map = (Map) this.argument;
        worker.getClass();
        // Each entry's string key and integer value go into one dropped-event record, and all
        // records share the same fixed reason.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            worker.healthMetrics.recordDroppedEvent(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        // The critical section is run only for its side effects, so its result is null.
        return null;
    }
}
