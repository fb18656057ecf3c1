/*
 * Turns each navigation destination id into a fixed screen name and logs it through the
 * measurement client behind the analytics instance. Only the about, main and settings destinations
 * are known. Any other id throws, so a destination added to the graph needs a name here before it
 * can be reached.
 */
package app.clocktimer.glue;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.cyvenor.clocktimer.MainActivity;
import com.cyvenor.clocktimer.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import measurement.LogEventTask;
import measurement.MeasurementClient;

/** Logs a "screen_view" analytics event for every destination the navigation reaches. */
public final class NavigationAnalyticsListener implements NavController.OnDestinationChangedListener {

    public final MainActivity activity;

    public NavigationAnalyticsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        int destinationId = destination.getId();
        String screenName;
        if (destinationId != R.id.aboutFragment) {
            if (destinationId != R.id.mainActivityFragment) {
                if (destinationId != R.id.settingsFragment) {
                    // The exception propagates out of the listener callback, so reaching an
                    // unmapped destination logs nothing and fails the call.
                    throw new IllegalArgumentException("Unknown navigation id " + destinationId);
                }
                screenName = "Settings";
            } else {
                screenName = "Main";
            }
        } else {
            screenName = "About";
        }
        // The analytics instance is looked up again on every destination change, with the activity
        // as its context.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = BundleKt.bundleOf(new Pair<>("screen_name", screenName));
        MeasurementClient client = analytics.client;
        client.getClass();
        client.execute(new LogEventTask(client, null, "screen_view", params, false));
    }
}
