// Compile-only stand-in for com.google.firebase.heartbeatinfo.DefaultHeartBeatController (firebase-common), which
// the build leaves out. Keeps what it is built with.
package heartbeat;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;

public class HeartbeatController {
    private final Context context;
    private final String persistenceKey;
    private final Set consumers;
    private final Provider userAgentProvider;

    public HeartbeatController(Context context, String persistenceKey, Set consumers, Provider userAgentProvider) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
    }
}
