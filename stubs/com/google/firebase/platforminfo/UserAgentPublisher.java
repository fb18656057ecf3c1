// Compile-only stand-in for com.google.firebase.platforminfo.UserAgentPublisher (firebase-common), which the build
// leaves out. Used only as a type.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
}
