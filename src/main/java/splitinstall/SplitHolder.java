package splitinstall;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitHolder
{
    /**
     * Starts as null; AtomicReference keeps reads and swaps consistent across threads.
     */
    public static final AtomicReference instance = new AtomicReference<>(null);

    /** The split-install manager of the application of {@code context}: one per application. */
    public static SplitInstallManager get(Context context) {
        Context application = context.getApplicationContext();
        LocalSplitInstallManager manager = (LocalSplitInstallManager) instance.get();
        if (manager == null || manager.context != application) {
            instance.compareAndSet(manager, new LocalSplitInstallManager(application));
        }
        return (SplitInstallManager) instance.get();
    }
}
