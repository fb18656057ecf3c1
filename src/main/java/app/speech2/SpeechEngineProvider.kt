package app.speech2

import app.compat.ThrowableSuppression
import modernspeech.ModernSpeechEngine
import speechengine.LegacySpeechEngine
import speechengine.SpeechEngine

/**
 * Provides a [SpeechEngine].
 *
 * On API levels 34 and up, or when the level is unknown, this uses a [ModernSpeechEngine].
 * On API levels 33 and below, this uses a [LegacySpeechEngine].
 */
open class SpeechEngineProvider : ThrowableSuppression() {

  final override fun createDelegate(): SpeechEngine {
    val sdkInt = SpeechSdkVersion.sdkInt
    // A null level counts as new enough, so the modern engine is chosen. Only a known level below
    // 34 picks the legacy one.
    return if (sdkInt == null || sdkInt >= 34) ModernSpeechEngine() else LegacySpeechEngine()
  }

  object SpeechSdkVersion {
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
