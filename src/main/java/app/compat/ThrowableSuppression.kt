package app.compat

import android.os.Build
import app.errors.SuppressionHelper

/**
 * Adds suppressed [Throwable]s.
 *
 * Below API level 19, this falls back to [SuppressionHelper].
 * On API level 19 and up, or when the level is unknown, this uses [Throwable.addSuppressed].
 */
open class ThrowableSuppression : SuppressionHelper() {

  final override fun addSuppressed(cause: Throwable, exception: Throwable) {
    val sdkInt = ThrowableSdkVersion.sdkInt
    // A null level counts as new enough, so Throwable.addSuppressed is called directly.
    if (sdkInt == null || sdkInt >= Build.VERSION_CODES.KITKAT) {
      cause.addSuppressed(exception)
    } else {
      super.addSuppressed(cause, exception)
    }
  }

  object ThrowableSdkVersion {
    // SDK_INT read by reflection; null when it is missing or not positive
    @JvmField
    val sdkInt: Int? = try {
      // Any failure here, such as a missing class, leaves the value null instead of throwing.
      val clazz = Class.forName("android.os.Build\$VERSION")
      val field = clazz.getField("SDK_INT")
      (field.get(null) as? Int)?.takeIf { it > 0 }
    } catch (e: Throwable) {
      null
    }
  }
}
