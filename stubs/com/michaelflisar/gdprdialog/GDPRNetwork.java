// Stand-in for GDPRDialog's data-processing network (com.michaelflisar.gdprdialog, not on Maven Central), with the
// members its caller uses: it keeps the type read from the given string resource.
package com.michaelflisar.gdprdialog;

import android.content.Context;

public final class GDPRNetwork {
    public final String type;

    public GDPRNetwork(Context context, int typeRes) {
        this.type = context.getString(typeRes);
    }
}
