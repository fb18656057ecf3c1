// Compile-only stand-in for com.google.firebase.FirebaseApp (firebase-common), which the build leaves out, under the
// name its callers use: an app instance known by its persistence key.
package appcore;

public class AppInstance {
    private final String key;

    public AppInstance(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
