package splitinstall;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * {@link Runnable} for posting state updates to the desired listener.
 */
public final class StateUpdateTask implements Runnable {

    public final SessionStateNotifier listener;

    public final SplitInstallSessionState sessionState;

    public final int status;

    public final int errorCode;

    public StateUpdateTask(
            SessionStateNotifier listener, SplitInstallSessionState sessionState, int status, int errorCode) {
        this.listener = listener;
        this.sessionState = sessionState;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // A new state object is built from the snapshot's values, except the second and third
        // constructor arguments, which come from this task's status and errorCode.
        listener
                .notifyState(
                        SplitInstallSessionState.create(
                                sessionState.sessionId(),
                                status,
                                errorCode,
                                sessionState.bytesDownloaded(),
                                sessionState.totalBytesToDownload(),
                                sessionState.moduleNames(),
                                sessionState.languages()));
    }
}
