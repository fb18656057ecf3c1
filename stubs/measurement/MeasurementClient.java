// Stand-in for the measurement client of firebase-analytics (obfuscated in the library, left out of the build),
// under the name its callers use: it runs the tasks it is given at once and keeps the collection flag, the user
// properties and the logged events in memory.
package measurement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MeasurementClient {
    /** Whether events are collected; off, logged events are dropped. */
    public volatile boolean collectionEnabled = true;

    /** User properties by name. */
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();

    /** The logged events, oldest first. */
    public final List<LogEventTask> events = new CopyOnWriteArrayList<>();

    /** Runs the task. */
    public void execute(Runnable task) {
        task.run();
    }
}
