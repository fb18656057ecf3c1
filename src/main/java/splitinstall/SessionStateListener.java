package splitinstall;

import listeners.StateListener;

/**
 * Fixes StateListener's type parameter to SplitInstallSessionState; adds no methods.
 */
public interface SessionStateListener extends StateListener<SplitInstallSessionState> {

}
