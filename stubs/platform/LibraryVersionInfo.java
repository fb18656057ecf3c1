// Compile-only stand-in for com.google.firebase.platforminfo.LibraryVersion (firebase-common), which is not
// available here. Used only as a type.
package platform;

public abstract class LibraryVersionInfo {
}
