package galtebex

import android.animation.ValueAnimator
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView.Companion.computeTouchMarkPosition
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView.Companion.moveTouchMark

class AnimationUpdateListener(private val galteBexView: GalteBexView) :
    ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The animator must produce Int values, or this cast throws.
    val pos = animator.animatedValue as Int
    galteBexView.moveTouchMark(
        galteBexView.computeTouchMarkPosition(pos))
  }
}
