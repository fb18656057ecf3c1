// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which the build leaves out:
// the process-wide instance that hands out its in-memory measurement client.
package com.google.firebase.analytics;

import android.content.Context;

import measurement.MeasurementClient;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The measurement client that runs the tasks of this instance. */
    public final MeasurementClient client = new MeasurementClient();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Clears the user properties and the logged events. */
    public void resetAnalyticsData() {
        client.userProperties.clear();
        client.events.clear();
    }
}
