// Compile-only stand-in for com.google.firebase.heartbeatinfo.HeartBeatConsumer (firebase-common), which the build
// leaves out: a marker interface.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
