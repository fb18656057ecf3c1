/*
 * Handles a retry click by logging the languages being retried and asking the activity's
 * split-install view model to install the same set again.
 */
package app.clocktimer.glue;

import android.view.View;

import com.cyvenor.clocktimer.MainActivity;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;

public final class RetryInstallClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Set languages;

    public RetryInstallClickListener(MainActivity mainActivity, Set set) {
        this.activity = mainActivity;
        this.languages = set;
    }

    @Override
    public final void onClick(View view) {
        Set languages = this.languages;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(languages, "$languages");
        // A limit of -1 prints every element, so a set of English and French logs "Lang install
        // retry [en, fr]".
        AppLog.log(activity, "Lang install retry [" + CollectionsKt.joinToString(languages, ", ", "", "", -1, "...", null) + "]");
        activity.getSplitInstallViewModel().requestInstall(languages);
    }
}
