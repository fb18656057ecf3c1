/*
 * Supplies small converters and factories chosen by kind. apply holds timer and time accessors
 * plus event-store reads, extract gives the target SDK or a value derived from the installer
 * package, and create builds the heartbeat controller or the user-agent publisher. The same kind
 * means different things in each method: kind 0 reads a minute in apply but builds the heartbeat
 * controller in create.
 */
package app.clocktimer.glue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.FirebaseApp;
import androidx.arch.core.util.Function;
import com.google.android.datatransport.Transformer;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import eventstore.EventStore;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;
import app.timers.model.Timer;

import java.time.LocalTime;

import java.util.List;
import java.util.Set;

/** Shared implementation of several single-method interfaces; {@code kind} selects the behaviour. */
public final class SwitchingProvider implements Function, EventStore.Operation, LibraryVersionComponent.VersionExtractor, Deferred.DeferredHandler, Transformer, ComponentFactory {
    public final int kind;

    public SwitchingProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        boolean started = false;
        switch (this.kind) {
            case 0:
                // Only the minute field is returned, so 14:05 yields 5.
                return Integer.valueOf(((LocalTime) obj).getMinute());
            case 1:
                Timer timer = (Timer) obj;
                // A missing timer counts as not started.
                if (timer != null) {
                    started = timer.isStarted();
                }
                return Boolean.valueOf(started);
            case 2:
                Timer timer2 = (Timer) obj;
                if (timer2 != null) {
                    return Long.valueOf(timer2.getTriggerAtMillis());
                }
                return null;
            case 4:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // DISTINCT over the join lists each context once even when it owns many events,
                // and SwitchingMapper kind 4 turns the rows into TransportContext objects.
                return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new SwitchingMapper(4));
            case 5:
                Cursor cursor = (Cursor) obj;
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                // An empty cursor gives 0 here, unlike SwitchingConverter kind 5, which gives
                // null.
                return 0L;
            default:
                // Kinds 3 and 6 and any other unlisted value reach this branch in apply.
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
        }
    }

    @Override
    public final String extract(Context context) {
        switch (this.kind) {
            case 6:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // The target SDK is returned as decimal text, and missing application info gives
                // an empty string.
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            default:
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // A null installer name gives an empty string; otherwise the name is passed to the
                // registrar helper.
                return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                Context context = container.get(Context.class);
                String key = container.get(FirebaseApp.class).getPersistenceKey();
                Set consumers = container.setOf(HeartBeatConsumer.class);
                // The user agent is passed as a provider, so it is resolved when the controller
                // asks for it rather than at construction.
                Provider userAgentProvider = container.getProvider(UserAgentPublisher.class);
                return new DefaultHeartBeatController(context, key, consumers, userAgentProvider);
            default:
                Set<LibraryVersion> set = container.setOf(LibraryVersion.class);
                GlobalLibraryVersionRegistrar registry = GlobalLibraryVersionRegistrar.INSTANCE;
                // Double-checked locking creates the shared registrar once. The read outside the
                // lock skips locking after creation, and the second read inside it stops two
                // threads from each creating one.
                if (registry == null) {
                    synchronized (GlobalLibraryVersionRegistrar.class) {
                        registry = GlobalLibraryVersionRegistrar.INSTANCE;
                        if (registry == null) {
                            registry = new GlobalLibraryVersionRegistrar();
                            GlobalLibraryVersionRegistrar.INSTANCE = registry;
                        }
                    }
                }
                return new DefaultUserAgentPublisher(set, registry);
        }
    }

    /** Ignores the provider. */
    @Override
    public final void handle(Provider provider) {
    }
}
