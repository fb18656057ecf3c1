// Compile-only stand-in for com.google.firebase.FirebaseApp (firebase-common), which the build leaves out: an app
// instance known by its persistence key.
package com.google.firebase;

public class FirebaseApp {
    private final String key;

    public FirebaseApp(String key) {
        this.key = key;
    }

    public String getPersistenceKey() {
        return key;
    }
}
