// Compile-only stand-in for com.google.firebase.platforminfo.LibraryVersion (firebase-common), which the build
// leaves out. Used only as a type.
package platform;

public abstract class LibraryVersionInfo {
}
