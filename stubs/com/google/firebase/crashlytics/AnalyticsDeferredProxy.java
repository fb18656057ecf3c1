// Compile-only stand-in for com.google.firebase.crashlytics.AnalyticsDeferredProxy (firebase-crashlytics), which the
// build leaves out. Keeps the analytics provider and the breadcrumb handlers it is given.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDeferredProxy {
    private volatile Provider analyticsProvider;
    private final List<BreadcrumbHandler> breadcrumbHandlers = new ArrayList<>();

    /** Stores the analytics provider once it becomes available. */
    public static void a(AnalyticsDeferredProxy proxy, Provider provider) {
        proxy.analyticsProvider = provider;
    }

    /** Registers a breadcrumb handler. */
    public static void c(AnalyticsDeferredProxy proxy, BreadcrumbHandler handler) {
        synchronized (proxy) {
            proxy.breadcrumbHandlers.add(handler);
        }
    }
}
