package splitinstall;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * {@link Runnable} for posting state updates to the desired listener.
 */
public final class StateUpdateTask implements Runnable {

    public final SessionStateNotifier listener;

    public final SplitInstallSessionState sessionState;

    public final int sessionId;

    public final int status;

    public StateUpdateTask(
            SessionStateNotifier listener, SplitInstallSessionState sessionState, int sessionId, int status) {
        this.listener = listener;
        this.sessionState = sessionState;
        this.sessionId = sessionId;
        this.status = status;
    }

    @Override
    public void run() {
        // A new state object is built from the snapshot's values, except the second and third
        // constructor arguments, which come from this task's sessionId and status.
        listener
                .notifyState(
                        SplitInstallSessionState.create(
                                sessionState.sessionId(),
                                sessionId,
                                status,
                                sessionState.bytesDownloaded(),
                                sessionState.totalBytesToDownload(),
                                sessionState.moduleNames(),
                                sessionState.languages()));
    }
}
