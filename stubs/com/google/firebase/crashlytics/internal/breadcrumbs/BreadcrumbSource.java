// Compile-only stand-in for com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
// (firebase-crashlytics), which is not available here.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}
