// Compile-only stand-in for com.google.firebase.platforminfo.DefaultUserAgentPublisher (firebase-common), which the
// build leaves out. Keeps what it is built with.
package platform;

import java.util.Set;

public class UserAgentBuilder implements UserAgentSource {
    private final Set<LibraryVersionInfo> libraryVersions;
    private final LibraryVersionRegistry registry;

    public UserAgentBuilder(Set<LibraryVersionInfo> libraryVersions, LibraryVersionRegistry registry) {
        this.libraryVersions = libraryVersions;
        this.registry = registry;
    }
}
