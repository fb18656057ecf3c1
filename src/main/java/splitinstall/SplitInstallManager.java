package splitinstall;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.clocktimer.glue.LanguageStatusListener;

/**
 * Every install call returns a tasks.LocaleResult, so callers read outcomes from that result, not
 * from a direct value.
 */
public interface SplitInstallManager
{
    tasks.LocaleResult deferredLanguageInstall(final List<Locale> locales);

    Set<String> getInstalledModules();

    void registerListener(final LanguageStatusListener listener);

    tasks.LocaleResult getSessionStates();

    tasks.LocaleResult startInstall(final SplitInstallRequest request);

    void unregisterListener(final LanguageStatusListener listener);
}
