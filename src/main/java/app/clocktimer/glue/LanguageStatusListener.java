package app.clocktimer.glue;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageStatusListener implements SplitInstallStateUpdatedListener {
    public final LanguageFragment owner;

    public LanguageStatusListener(LanguageFragment languageFragment) {
        this.owner = languageFragment;
    }

    @Override
    public final void onStateUpdate(SplitInstallSessionState state) {
        LanguageFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(state, "state");
        LanguageViewModel viewModel = fragment.getViewModel();
        viewModel.getClass();
        // FAILED reinstalls every language of the session. Only NETWORK_ERROR also publishes
        // those locales as install failures.
        if (state.status() == SplitInstallSessionStatus.FAILED) {
            Iterable languageTags = state.languages();
            ArrayList locales = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languageTags, 10));
            for (String tag : (Iterable<String>) languageTags) {
                locales.add(Locale.forLanguageTag(tag));
            }
            // Converting to a set drops duplicate locales when a session lists the same tag twice.
            Set failedLocales = CollectionsKt.toSet(locales);
            int errorCode = state.errorCode();
            viewModel.installLanguages(failedLocales);
            if (errorCode == SplitInstallErrorCode.NETWORK_ERROR) {
                viewModel.installFailures.publish(failedLocales);
            }
            return;
        }
        // For every status except FAILED, sessions with an id of 0 or less are ignored entirely, and
        // nothing is published.
        if (state.sessionId() > 0) {
            viewModel.installStatus.publish(state);
            int status = state.status();
            if (status != SplitInstallSessionStatus.INSTALLED) {
                if (status != SplitInstallSessionStatus.CANCELED) {
                    return;
                }
                // CANCELED adds the session's languages back into the pending set.
                viewModel.setLanguages(SetsKt.plus(viewModel.pendingLanguages, state.languages()));
                return;
            }
            // INSTALLED adds the session's languages to installedLanguages and recomputes the
            // state. installedLanguages must already be set, otherwise this throws.
            Set<String> set = viewModel.installedLanguages;
            if (set != null) {
                viewModel.installedLanguages = SetsKt.plus(set, state.languages());
                viewModel.updateState();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("installedLanguages");
                throw null;
            }
        }
    }
}
