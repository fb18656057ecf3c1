// Stand-in for Play's split-install service (the Play Store side of SplitInstallManager): an
// in-memory manager that installs this app's language packs and modules in the process, one
// session at a time, and reports each session's states to the registered listeners, in order, on
// the main looper.
package splitinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.clocktimer.glue.LanguageStatusListener;

public final class LocalSplitInstallManager implements SplitInstallManager, SessionStateNotifier {

    /** How long each step of a session (download, install) takes. */
    static final long STEP_MILLIS = 500L;

    private static final int[] STEPS = {
            SplitInstallSessionStatus.PENDING,
            SplitInstallSessionStatus.DOWNLOADING,
            SplitInstallSessionStatus.DOWNLOADED,
            SplitInstallSessionStatus.INSTALLING,
            SplitInstallSessionStatus.INSTALLED,
    };

    /** The application this manager serves. */
    public final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> installedLanguages = new HashSet<>();
    private final Set<String> installedModules = new HashSet<>();
    private final Map<Integer, SplitInstallSessionState> sessions = new LinkedHashMap<>();
    private final List<LanguageStatusListener> listeners = new ArrayList<>();
    private int lastSessionId;
    /** The session not yet installed, or 0. */
    private int activeSessionId;

    /** The app comes with the device language, as a store installs it with the base APK. */
    public LocalSplitInstallManager(Context context) {
        this.context = context;
        installedLanguages.add(Locale.getDefault().getLanguage());
    }

    @Override
    public Task<Void> deferredLanguageInstall(List<Locale> locales) {
        for (Locale locale : locales) {
            installedLanguages.add(locale.getLanguage());
        }
        return Tasks.forResult(null);
    }

    @Override
    public Set<String> getInstalledModules() {
        return new HashSet<>(installedModules);
    }

    @Override
    public Set<String> getInstalledLanguages() {
        return new HashSet<>(installedLanguages);
    }

    @Override
    public void registerListener(LanguageStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(LanguageStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Task<List<SplitInstallSessionState>> getSessionStates() {
        return Tasks.forResult(new ArrayList<>(sessions.values()));
    }

    @Override
    public Task<Integer> startInstall(SplitInstallRequest request) {
        if (request.moduleNames.isEmpty() && request.languages.isEmpty()) {
            return Tasks.forException(new SplitInstallException(SplitInstallErrorCode.INVALID_REQUEST));
        }
        if (activeSessionId != 0) {
            return Tasks.forException(new SplitInstallException(SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED));
        }
        List<String> languages = new ArrayList<>();
        for (Object locale : request.languages) {
            String language = ((Locale) locale).getLanguage();
            if (!installedLanguages.contains(language) && !languages.contains(language)) {
                languages.add(language);
            }
        }
        List<String> modules = new ArrayList<>();
        for (Object module : request.moduleNames) {
            if (!installedModules.contains(module) && !modules.contains(module)) {
                modules.add((String) module);
            }
        }
        // Everything asked for is installed already: no session.
        if (languages.isEmpty() && modules.isEmpty()) {
            return Tasks.forResult(0);
        }
        int sessionId = ++lastSessionId;
        activeSessionId = sessionId;
        SplitInstallSessionState state = SplitInstallSessionState.create(sessionId,
                SplitInstallSessionStatus.PENDING, SplitInstallErrorCode.NO_ERROR, 0L, 0L, modules, languages);
        sessions.put(sessionId, state);
        for (int i = 0; i < STEPS.length; i++) {
            handler.postDelayed(new StateUpdateTask(this, state, STEPS[i], SplitInstallErrorCode.NO_ERROR), i * STEP_MILLIS);
        }
        return Tasks.forResult(sessionId);
    }

    /** Records the session's new state (an installed session's packs become installed) and reports it. */
    @Override
    public void notifyState(SplitInstallSessionState sessionState) {
        sessions.put(sessionState.sessionId(), sessionState);
        if (sessionState.status() == SplitInstallSessionStatus.INSTALLED) {
            installedLanguages.addAll(sessionState.languages());
            installedModules.addAll(sessionState.moduleNames());
        }
        if (sessionState.hasTerminalStatus() && sessionState.sessionId() == activeSessionId) {
            activeSessionId = 0;
        }
        for (LanguageStatusListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(sessionState);
        }
    }
}
