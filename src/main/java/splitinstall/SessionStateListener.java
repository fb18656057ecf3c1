package splitinstall;

import com.google.android.play.core.listener.StateUpdatedListener;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * Fixes StateUpdatedListener's type parameter to SplitInstallSessionState; adds no methods.
 */
public interface SessionStateListener extends StateUpdatedListener<SplitInstallSessionState> {

}
