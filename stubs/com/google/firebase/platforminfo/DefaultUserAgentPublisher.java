// Compile-only stand-in for com.google.firebase.platforminfo.DefaultUserAgentPublisher (firebase-common), which the
// build leaves out. Keeps what it is built with.
package com.google.firebase.platforminfo;

import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final Set<LibraryVersion> libraryVersions;
    private final GlobalLibraryVersionRegistrar registry;

    public DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registry) {
        this.libraryVersions = libraryVersions;
        this.registry = registry;
    }
}
