/*
 * Animator listener that acts only when an animation ends. It then clears the interval picker's
 * selected interval and cancels the blink animator.
 */
package multiclock

import android.animation.Animator
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

class ClearSelectionOnAnimationEnd(private val multiClockView: MultiClockView)
  : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) = Unit
  override fun onAnimationEnd(animator: Animator) {
    multiClockView.intervalPickerView.selectedTimerInterval = null
    // The safe call skips cancelling when no blink animator is set.
    multiClockView.blinkAnimator?.cancel()
  }

  override fun onAnimationCancel(animator: Animator) = Unit
  override fun onAnimationRepeat(animator: Animator) = Unit
}
