/*
 * Gives two captured objects a meaning that depends on which interface is called. They can be two
 * deferred handlers that each receive the same provider. They can be a language fragment and the
 * set of languages whose install failed. Or they can be an upload worker and the transport context
 * it checks for pending events. Each method casts both fields, so an instance only works through
 * the interface whose casts match its construction.
 */
package app.clocktimer.glue;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import upload.UploadWorker;

public final class CombinedCallback implements OnFailureListener, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object first;
    public final Object second;

    public CombinedCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** Passes the provider to both wrapped handlers, first one first. */
    @Override
    public final void handle(Provider provider) {
        // Both casts run before either call, so a wrong type in second fails before first is
        // notified.
        Deferred.DeferredHandler firstHandler = (Deferred.DeferredHandler) this.first;
        Deferred.DeferredHandler secondHandler = (Deferred.DeferredHandler) this.second;
        firstHandler.handle(provider);
        secondHandler.handle(provider);
    }

    @Override
    public final void onFailure(Exception ex) {
        LanguageFragment fragment = (LanguageFragment) this.first;
        Set languages = (Set) this.second;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(languages, "$languages");
        Intrinsics.checkNotNullExpressionValue(ex, "ex");
        fragment.onInstallFailure(languages, ex);
    }

    @Override
    public final Object execute() {
        UploadWorker worker = (UploadWorker) this.first;
        TransportContext context = (TransportContext) this.second;
        return worker.eventStore.hasPendingEvents(context);
    }
}
