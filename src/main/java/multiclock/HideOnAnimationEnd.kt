/*
 * Animator listener that sets the touch mark view to GONE once an animation ends, so the mark
 * takes no layout space; every other callback does nothing.
 */
package multiclock

import android.animation.Animator
import android.view.View
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

class HideOnAnimationEnd(private val multiClockView: MultiClockView) : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) = Unit
  override fun onAnimationEnd(animator: Animator) {
    multiClockView.touchMarkView.visibility = View.GONE
  }

  override fun onAnimationCancel(animator: Animator) = Unit
  override fun onAnimationRepeat(animator: Animator) = Unit
}
