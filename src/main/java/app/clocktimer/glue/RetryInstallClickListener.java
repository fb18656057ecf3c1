package app.clocktimer.glue;

import android.view.View;

import com.cyvenor.clocktimer.MainActivity;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.KeyModeLogger;

public final class RetryInstallClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Set languages;

    public RetryInstallClickListener(MainActivity mainActivity, Set set) {
        this.activity = mainActivity;
        this.languages = set;
    }

    @Override
    public final void onClick(View view) {
        // The activity and the language set are both captured when the listener is created. A
        // click always retries exactly that set.
        MainActivity this$0 = this.activity;
        Set languages = this.languages;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(languages, "$languages");
        // The languages are joined into the log line before the install request, so every retry is
        // logged even if the request fails.
        KeyModeLogger.log(this$0, "Lang install retry [" + CollectionsKt.joinToString(languages, ", ", "", "", -1, "...", null) + "]");
        this$0.getSplitInstallViewModel().requestInstall(languages);
    }
}
