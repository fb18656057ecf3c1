// Stand-in for firebase-analytics' set-collection-enabled task (obfuscated in the library, left out of the build):
// when run, it turns the client's event collection on or off.
package measurement;

public final class SetCollectionEnabledTask implements Runnable {
    private final MeasurementClient client;
    private final boolean enabled;
    private final int kind;

    public SetCollectionEnabledTask(MeasurementClient client, boolean enabled, int kind) {
        this.client = client;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.collectionEnabled = enabled;
    }
}
