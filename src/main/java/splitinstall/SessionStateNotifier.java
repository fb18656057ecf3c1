package splitinstall;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * Receives the session states that {@link StateUpdateTask}s post, and hands them on to the
 * registered listeners.
 */
public interface SessionStateNotifier {
    void notifyState(SplitInstallSessionState sessionState);
}
