// Compile-only stand-in for com.google.firebase.platforminfo.GlobalLibraryVersionRegistry (firebase-common), which
// is not available here: the shared instance its callers create on first use.
package platform;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;

    public LibraryVersionRegistry() {
    }
}
