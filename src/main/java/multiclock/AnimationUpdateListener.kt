/*
 * Lets an Int ValueAnimator drive MultiClockView's touch mark: each frame's value becomes a
 * position, then the mark moves there.
 */
package multiclock

import android.animation.ValueAnimator
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView.Companion.computeTouchMarkPosition
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView.Companion.moveTouchMark

class AnimationUpdateListener(private val multiClockView: MultiClockView) :
    ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The animator must produce Int values, or this cast throws.
    val pos = animator.animatedValue as Int
    // Runs on every frame, so each value is mapped to a position before the move.
    multiClockView.moveTouchMark(
        multiClockView.computeTouchMarkPosition(pos))
  }
}
