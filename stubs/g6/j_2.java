// Stand-in for a GDPR consent library's data-processing type (shrunk, not available here), under the name its
// caller uses: it keeps the name read from the given string resource.
package g6;

import android.content.Context;

public final class j_2 {
    public final String name;

    public j_2(Context context, int nameRes) {
        this.name = context.getString(nameRes);
    }
}
