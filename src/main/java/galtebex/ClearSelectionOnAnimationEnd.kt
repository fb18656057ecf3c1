package galtebex

import android.animation.Animator
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

class ClearSelectionOnAnimationEnd(private val galteBexView: GalteBexView)
  : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) = Unit
  /**
   * Runs after cancel as well. Clears the chosen interval, then stops any blinking; blinkAnimator
   * may be null.
   */
  override fun onAnimationEnd(animator: Animator) {
    galteBexView.intervalPickerView.selectedTimerInterval = null
    galteBexView.blinkAnimator?.cancel()
  }

  override fun onAnimationCancel(animator: Animator) = Unit
  override fun onAnimationRepeat(animator: Animator) = Unit
}
