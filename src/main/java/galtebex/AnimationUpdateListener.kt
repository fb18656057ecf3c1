package galtebex

import android.animation.ValueAnimator
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

class AnimationUpdateListener(private val galteBexView: GalteBexView) :
    ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The animator must produce Int values, or this cast throws.
    val pos = animator.animatedValue as Int
    galteBexView.touchMarkPosition =
        galteBexView.computeTouchMarkPosition(pos)
  }
}
