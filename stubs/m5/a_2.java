// Stand-in for the GDPR consent library's holder of the crash and analytics types (shrunk, not available here),
// under the names its caller uses.
package m5;

import g6.j_2;

public final class a_2 {
    /** The crash reports type. */
    public static j_2 R;
    /** The analytics type. */
    public static j_2 S;

    private a_2() {
    }
}
