/*
 * Each flag set is computed once, when the object is first accessed, from the running SDK level.
 * Below API 23 each set is just its single base flag.
 */
package autostart

import android.app.PendingIntent
import android.os.Build

/** PendingIntent flags, with FLAG_IMMUTABLE added from API 23 on. */
object PendingIntentFlags {
    @JvmField
    val noCreateFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_NO_CREATE
    }
    @JvmField
    val cancelFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_CANCEL_CURRENT
    }
    @JvmField
    val updateFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
}
