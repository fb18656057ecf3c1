package app.clocktimer.glue;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import checks.NullChecks;
import collectionops.CollectionOps;
import iterableops.IterableOps;
import support.InstallSessionState;
import support.InstallStateListener;

public final class LanguageStatusListener implements InstallStateListener {
    public final LanguageFragment owner;

    public LanguageStatusListener(LanguageFragment languageFragment) {
        this.owner = languageFragment;
    }

    @Override
    public final void onStateUpdate(Object obj) {
        LanguageFragment this$0 = this.owner;
        InstallSessionState it = (InstallSessionState) obj;
        NullChecks.checkParameter(this$0, "this$0");
        NullChecks.checkParameter(it, "it");
        LanguageViewModel viewModel = this$0.getViewModel();
        viewModel.getClass();
        // Status 6 reinstalls every language of the session. Only error code -6 also publishes
        // those locales as install failures.
        if (it.getStatus() == 6) {
            Iterable languageTags = it.getLanguages();
            ArrayList locales = new ArrayList<>(CollectionOps.sizeOrDefault(languageTags, 10));
            for (String tag : (Iterable<String>) languageTags) {
                locales.add(Locale.forLanguageTag(tag));
            }
            // Converting to a set drops duplicate locales when a session lists the same tag twice.
            Set failedLocales = IterableOps.toSet(locales);
            int errorCode = it.getErrorCode();
            viewModel.installLanguages(failedLocales);
            if (errorCode == -6) {
                viewModel.installFailures.publish(failedLocales);
                return;
            }
            return;
        }
        // For every status except 6, sessions with an id of 0 or less are ignored entirely, and
        // nothing is published.
        if (it.getSessionId() > 0) {
            viewModel.installStatus.publish(it);
            int status = it.getStatus();
            if (status != 5) {
                if (status != 7) {
                    return;
                }
                // Status 7 adds the session's languages back into the pending set.
                viewModel.setLanguages(CollectionOps.plus(viewModel.pendingLanguages, it.getLanguages()));
                return;
            }
            // Status 5 removes the session's languages from installedLanguages and recomputes the
            // state. installedLanguages must already be set, otherwise this throws.
            Set<String> set = viewModel.installedLanguages;
            if (set != null) {
                viewModel.installedLanguages = CollectionOps.minus(set, it.getLanguages());
                viewModel.updateState();
            } else {
                NullChecks.throwUninitializedProperty("installedLanguages");
                throw null;
            }
        }
    }
}
