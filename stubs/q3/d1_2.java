// Stand-in for firebase-analytics' set-collection-enabled task (shrunk, not available here), under the name its
// caller uses: when run, it turns the client's event collection on or off.
package q3;

import measurement.MeasurementClient;

public final class d1_2 implements Runnable {
    private final MeasurementClient client;
    private final boolean enabled;
    private final int kind;

    public d1_2(MeasurementClient client, boolean enabled, int kind) {
        this.client = client;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.collectionEnabled = enabled;
    }
}
