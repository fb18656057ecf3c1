// Stand-in for firebase-analytics' set-user-property task (shrunk, not available here), under the name its
// caller uses: when run, it sets the "allow_personalized_ads" user property to the given value.
package q3;

import measurement.MeasurementClient;

public final class o1_2 implements Runnable {
    private final MeasurementClient client;
    private final String value;

    public o1_2(MeasurementClient client, String value) {
        this.client = client;
        this.value = value;
    }

    @Override
    public void run() {
        client.userProperties.put("allow_personalized_ads", value);
    }
}
