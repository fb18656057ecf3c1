// Compile-only stand-in for com.google.firebase.heartbeatinfo.HeartBeatConsumer (firebase-common), which the build
// leaves out: a marker interface.
package heartbeat;

public interface HeartbeatConsumer {
}
