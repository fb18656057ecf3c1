// Compile-only stand-in for com.google.firebase.heartbeatinfo.HeartBeatConsumer (firebase-common), which is not
// available here: a marker interface.
package heartbeat;

public interface HeartbeatConsumer {
}
