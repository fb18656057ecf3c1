// Compile-only stand-in for com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar (firebase-common), which
// the build leaves out: the shared instance its callers create on first use.
package platform;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;

    public LibraryVersionRegistry() {
    }
}
