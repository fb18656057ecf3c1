package splitinstall;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import app.clocktimer.glue.LanguageStatusListener;

/**
 * Every install call returns a Task, so callers read outcomes from that result, not
 * from a direct value.
 */
public interface SplitInstallManager
{
    Task<Void> deferredLanguageInstall(final List<Locale> locales);

    Set<String> getInstalledModules();

    Set<String> getInstalledLanguages();

    void registerListener(final LanguageStatusListener listener);

    Task<List<SplitInstallSessionState>> getSessionStates();

    Task<Integer> startInstall(final SplitInstallRequest request);

    void unregisterListener(final LanguageStatusListener listener);
}
