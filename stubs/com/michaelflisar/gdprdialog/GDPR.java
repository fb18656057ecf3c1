// Stand-in for GDPRDialog's singleton (com.michaelflisar.gdprdialog, not on Maven Central), with the members its
// caller uses: it holds the application context and the preferences the consent choices are kept in.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;

public final class GDPR {
    private static GDPR instance;

    public Context context;
    public SharedPreferences preferences;

    private GDPR() {
    }

    public static synchronized GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }
}
