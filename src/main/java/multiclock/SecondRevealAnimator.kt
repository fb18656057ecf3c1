/*
 * Creates a fresh animator that drives the countdown view's seconds reveal progress from 0 to 1.
 */
package multiclock

import android.animation.ObjectAnimator
import android.os.Build
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import com.cyvenor.clocktimer.widget.multiclock.TimerCountdownView

class SecondRevealAnimator(private val multiClockView: MultiClockView) : () -> ObjectAnimator {
  /**
   * API 24 and later use the view's Property constant; older versions pass the property name,
   * which ObjectAnimator resolves to a setter by reflection.
   */
  override fun invoke(): ObjectAnimator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    ObjectAnimator.ofFloat(
        multiClockView.findViewById<TimerCountdownView>(R.id.countdown)!!,
        TimerCountdownView.PROPERTY_SECONDS_REMAINING_REVEAL_PROGRESS,
        0f, 1f)
  } else {
    ObjectAnimator.ofFloat(multiClockView.findViewById<TimerCountdownView>(
        R.id.countdown)!!, "secondsRemainingRevealProgress",
        0f, 1f)
  }
}
