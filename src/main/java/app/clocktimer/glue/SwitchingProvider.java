package app.clocktimer.glue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import appcore.AppInstance;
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
import heartbeat.HeartbeatConsumer;
import heartbeat.HeartbeatController;
import platform.LibraryVersionInfo;
import platform.LibraryVersionRegistry;
import platform.UserAgentBuilder;
import platform.UserAgentSource;
import platform.VersionComponent;
import app.timers.model.Timer;

import java.time.LocalTime;

import java.util.List;
import java.util.Set;

/** Shared implementation of several single-method interfaces; {@code kind} selects the behaviour. */
public final class SwitchingProvider implements Function, EventStore.Operation, VersionComponent.Extractor, Deferred.DeferredHandler, Transformer, ComponentFactory {
    /**
     * kind is shared by apply, extract and create, and each method handles only some values. In
     * apply, kind 3 and kinds above 5 fall through to the crash report transform. In extract,
     * anything except 6 returns the installer. In create, anything except 0 builds the user agent.
     */
    public final int kind;

    public SwitchingProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        boolean started = false;
        switch (this.kind) {
            case 0:
                // Minute of the hour, 0 to 59. The hour is discarded.
                return Integer.valueOf(((LocalTime) obj).getMinute());
            case 1:
                Timer timer = (Timer) obj;
                // A null timer counts as not started.
                if (timer != null) {
                    started = timer.isStarted();
                }
                return Boolean.valueOf(started);
            case 2:
                Timer timer2 = (Timer) obj;
                if (timer2 != null) {
                    return Long.valueOf(timer2.getTriggerAtMillis());
                }
                // A null timer gives null rather than 0.
                return null;
            case 4:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // DISTINCT returns each context once, however many events it holds. Only contexts
                // with at least one event appear.
                return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new SwitchingMapper(4));
            case 5:
                Cursor cursor = (Cursor) obj;
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                // An empty cursor gives 0, whereas SwitchingConverter kind 5 gives null.
                return 0L;
            default:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
        }
    }

    @Override
    public final String extract(Context context) {
        switch (this.kind) {
            case 6:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // A missing ApplicationInfo yields an empty string.
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            default:
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // An unknown installer yields an empty string.
                return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                Context context = container.get(Context.class);
                String key = container.get(AppInstance.class).getKey();
                Set consumers = container.setOf(HeartbeatConsumer.class);
                Provider userAgentProvider = container.getProvider(UserAgentSource.class);
                return new HeartbeatController(context, key, consumers, userAgentProvider);
            default:
                Set<LibraryVersionInfo> set = container.setOf(LibraryVersionInfo.class);
                LibraryVersionRegistry registry = LibraryVersionRegistry.instance;
                // The second read inside the class lock stops two threads that both saw null from
                // creating two registries.
                if (registry == null) {
                    synchronized (LibraryVersionRegistry.class) {
                        registry = LibraryVersionRegistry.instance;
                        if (registry == null) {
                            registry = new LibraryVersionRegistry();
                            LibraryVersionRegistry.instance = registry;
                        }
                    }
                }
                return new UserAgentBuilder(set, registry);
        }
    }

    /** Ignores the provider. */
    @Override
    public final void handle(Provider provider) {
    }
}
