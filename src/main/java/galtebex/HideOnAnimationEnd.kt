package galtebex

import android.animation.Animator
import android.view.View
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

class HideOnAnimationEnd(private val galteBexView: GalteBexView) : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) = Unit
  /**
   * Animator.cancel also calls onAnimationEnd, so the touch mark hides either way. GONE also frees
   * its layout space.
   */
  override fun onAnimationEnd(animator: Animator) {
    galteBexView.touchMarkView.visibility = View.GONE
  }

  override fun onAnimationCancel(animator: Animator) = Unit
  override fun onAnimationRepeat(animator: Animator) = Unit
}
