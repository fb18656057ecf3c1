package app.compat

import android.os.Build
import kotlin.random.Random

/**
 * Provides a [Random].
 *
 * On API levels 34 and up, or when the level is unknown, this uses a [PlatformThreadLocalRandom].
 * On API levels 33 and below, this uses a [FallbackThreadLocalRandom].
 */
open class RandomProvider : ThrowableSuppression() {

  final override fun defaultPlatformRandom(): Random {
    val sdkInt = RandomSdkVersion.sdkInt
    // A null level counts as new enough, so the thread-local random is chosen. Only a known level
    // below 34 picks the fallback.
    return if (sdkInt == null || sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PlatformThreadLocalRandom() else FallbackThreadLocalRandom()
  }

  object RandomSdkVersion {
    // SDK_INT read by reflection; null when it is missing or not positive
    @JvmField
    val sdkInt: Int? = try {
      // This runs once, when the object is first used.
      val clazz = Class.forName("android.os.Build\$VERSION")
      val field = clazz.getField("SDK_INT")
      (field.get(null) as? Int)?.takeIf { it > 0 }
    } catch (e: Throwable) {
      null
    }
  }
}
