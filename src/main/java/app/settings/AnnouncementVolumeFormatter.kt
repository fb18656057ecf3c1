package app.settings

import kotlin.math.exp
import kotlin.math.min

// Maps the stored level to an exponential volume, capped at 1.
object AnnouncementVolumeFormatter : (Int) -> Float {
    /**
     * 0 gives 0.001, 50 about 0.032, and 100 or more gives 1.
     */
    override fun invoke(value: Int): Float = min(1f, exp(value * 0.06908f) / 1000f)
}
