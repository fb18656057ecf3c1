// Compile-only stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport (firebase-crashlytics),
// which the build leaves out. Used only as a type.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
