// Stand-in for firebase-analytics' log-event task (obfuscated in the library, left out of the build), under the
// name its callers use: when run, the event is added to the client's events if collection is enabled.
package measurement;

import android.os.Bundle;

public final class LogEventTask implements Runnable {
    public final MeasurementClient client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean logAsOrigin;

    public LogEventTask(MeasurementClient client, String origin, String name, Bundle params, boolean logAsOrigin) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.logAsOrigin = logAsOrigin;
    }

    @Override
    public void run() {
        if (client.collectionEnabled) {
            client.events.add(this);
        }
    }
}
