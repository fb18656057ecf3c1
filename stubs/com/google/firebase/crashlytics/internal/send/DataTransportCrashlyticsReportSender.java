// Compile-only stand-in for com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
// (firebase-crashlytics), which the build leaves out: the report-to-bytes transform its callers name.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.nio.charset.StandardCharsets;

public final class DataTransportCrashlyticsReportSender {
    private DataTransportCrashlyticsReportSender() {
    }

    /** Encodes the report as UTF-8 text. */
    public static Object a(CrashlyticsReport report) {
        return report.toString().getBytes(StandardCharsets.UTF_8);
    }
}
