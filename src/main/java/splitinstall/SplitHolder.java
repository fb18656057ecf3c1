package splitinstall;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitHolder
{
    /**
     * Starts as null; AtomicReference keeps reads and swaps consistent across threads.
     */
    public static final AtomicReference instance = new AtomicReference<>(null);
}
