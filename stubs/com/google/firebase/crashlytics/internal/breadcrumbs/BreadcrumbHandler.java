// Compile-only stand-in for com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
// (firebase-crashlytics), which the build leaves out. Nothing here calls its methods.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
}
