package app.clocktimer.glue;

import android.view.View;

import checks.NullChecks;
import com.cyvenor.clocktimer.MainActivity;
import iterableops.IterableOps;
import java.util.Set;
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
        NullChecks.checkParameter(this$0, "this$0");
        NullChecks.checkParameter(languages, "$languages");
        // The languages are joined into the log line before the install request, so every retry is
        // logged even if the request fails.
        KeyModeLogger.logFromActivity(this$0, "Lang install retry [" + IterableOps.joinToString(languages, null, 63) + "]");
        ((LanguageViewModel) this$0.splitInstallViewModel.getValue()).requestInstall(languages);
    }
}
