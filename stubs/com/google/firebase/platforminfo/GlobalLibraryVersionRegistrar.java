// Compile-only stand-in for com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar (firebase-common), which
// the build leaves out: the shared instance its callers create on first use.
package com.google.firebase.platforminfo;

public class GlobalLibraryVersionRegistrar {
    public static volatile GlobalLibraryVersionRegistrar INSTANCE;

    public GlobalLibraryVersionRegistrar() {
    }
}
