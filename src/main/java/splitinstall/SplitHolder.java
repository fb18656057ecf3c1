/*
 * Keeps one shared split-install manager, created lazily on first request from the application
 * context.
 */
package splitinstall;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitHolder
{
    public static final AtomicReference instance = new AtomicReference<>(null);

    /** The application's split-install manager, made on first use. */
    public static SplitInstallManager get(Context context) {
        if (instance.get() == null) {
            // If two threads race here, compareAndSet keeps the first stored manager and the other
            // new one is discarded.
            instance.compareAndSet(null, new LocalSplitInstallManager(context.getApplicationContext()));
        }
        return (SplitInstallManager) instance.get();
    }
}
