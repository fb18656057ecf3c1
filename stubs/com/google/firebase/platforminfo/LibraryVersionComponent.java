// Compile-only stand-in for com.google.firebase.platforminfo.LibraryVersionComponent (firebase-common), which the build
// leaves out: only its extractor interface is named.
package com.google.firebase.platforminfo;

import android.content.Context;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    public interface VersionExtractor {
        String extract(Context context);
    }
}
