/*
 * Looks up the touch mark as a plain View on every call, and throws when none is found.
 */
package multiclock

import android.view.View
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

class TouchMarkLookup(private val multiClockView: MultiClockView) : () -> View {
  /**
   * R.id.touchMark
   */
  override fun invoke() = multiClockView.findViewById<View>(R.id.touchMark)!!
}
