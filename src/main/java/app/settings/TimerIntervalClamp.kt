/*
 * Clamps the major timer interval into 5..60; e.g. 2 gives 5, 75 gives 60.
 */
package app.settings

import kotlin.math.max
import kotlin.math.min

object TimerIntervalClamp : (Int) -> Int {
    override fun invoke(timerMajorInterval: Int): Int = min(60, max(5, timerMajorInterval))
}
