// Stand-in for firebase-analytics' set-user-property task (obfuscated in the library, left out of the build):
// when run, it sets the "allow_personalized_ads" user property to the given value.
package measurement;

public final class SetUserPropertyTask implements Runnable {
    private final MeasurementClient client;
    private final String value;

    public SetUserPropertyTask(MeasurementClient client, String value) {
        this.client = client;
        this.value = value;
    }

    @Override
    public void run() {
        client.userProperties.put("allow_personalized_ads", value);
    }
}
