/*
 * Connects four callbacks to one captured target. An activity result refreshes the split-install
 * view model, whatever the result was. A banner click opens the settings entry for the
 * text-to-speech language. The breadcrumb and continuation hooks pass the target straight to
 * library helpers, cast to the types those helpers take.
 */
package app.clocktimer.glue;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.cyvenor.clocktimer.MainActivity;
import com.cyvenor.clocktimer.MainActivityFragment;
import com.cyvenor.clocktimer.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.sergivonavi.materialbanner.BannerInterface;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

/** Several unrelated callbacks sharing one captured object; each callback casts it to what it needs. */
public final class MultiCallbackAdapter implements ActivityResultCallback, BannerInterface.OnClickListener, BreadcrumbSource, Continuation {

    public final Object target;

    public MultiCallbackAdapter(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        MainActivity activity = (MainActivity) this.target;
        // The result is not read, so true and false both lead to the same refresh.
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.getSplitInstallViewModel().refresh();
    }

    @Override
    public final void onClick(BannerInterface banner) {
        MainActivityFragment fragment = (MainActivityFragment) this.target;
        fragment.getClass();
        // The navigation controller is resolved from the fragment's host, which throws if the
        // fragment is not inside a navigation host.
        NavController navController = FragmentKt.findNavController(fragment);
        Bundle bundle = new Bundle();
        // The preference key travels under the "preference" argument name, which is how the
        // openPreference destination receives it.
        bundle.putString("preference", "pref_text_to_speech_language");
        navController.navigate(R.id.openPreference, bundle, null);
    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
    }

    @Override
    public final Object then(Task task) {
        return Utils.c((CountDownLatch) this.target, task);
    }
}
