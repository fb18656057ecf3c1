// Stand-in for the GDPR consent library's singleton (shrunk, not available here), under the name its caller uses:
// it holds the application context and the preferences the consent choices are kept in.
package g6;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    private static a_2 instance;

    public Context a;
    public SharedPreferences b;

    private a_2() {
    }

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
