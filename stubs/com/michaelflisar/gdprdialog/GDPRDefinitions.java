// Stand-in for GDPRDialog's holder of the predefined networks (com.michaelflisar.gdprdialog, not on Maven Central),
// with the members its caller uses.
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {
    /** The crash reports network. */
    public static GDPRNetwork FIREBASE_CRASH;
    /** The analytics network. */
    public static GDPRNetwork FIREBASE_ANALYTICS;

    private GDPRDefinitions() {
    }
}
