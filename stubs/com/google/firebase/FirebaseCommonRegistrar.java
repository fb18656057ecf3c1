// Compile-only stand-in for com.google.firebase.FirebaseCommonRegistrar (firebase-common), which the build leaves
// out: the two version-extractor helpers its callers name.
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    /** The app's minimum SDK version as text, or an empty string where it can't be read. */
    public static String a(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    /** The value with spaces and slashes replaced by underscores. */
    public static String b(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
