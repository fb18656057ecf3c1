// Compile-only stand-in for com.google.firebase.platforminfo.LibraryVersionComponent (firebase-common), which the build
// leaves out: only its extractor interface is named.
package platform;

import android.content.Context;

public final class VersionComponent {
    private VersionComponent() {
    }

    public interface Extractor {
        String extract(Context context);
    }
}
