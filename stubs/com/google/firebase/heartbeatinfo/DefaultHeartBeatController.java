// Compile-only stand-in for com.google.firebase.heartbeatinfo.DefaultHeartBeatController (firebase-common), which
// the build leaves out. Keeps what it is built with.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;

public class DefaultHeartBeatController {
    private final Context context;
    private final String persistenceKey;
    private final Set consumers;
    private final Provider userAgentProvider;

    public DefaultHeartBeatController(Context context, String persistenceKey, Set consumers, Provider userAgentProvider) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
    }
}
