// Compile-only stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport (firebase-crashlytics),
// which is not available here. Used only as a type.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
