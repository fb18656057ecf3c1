package app.player

import android.animation.ValueAnimator
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

/**
 * Shared update listener: kind 0 fades the volume of a [FadingPlayer],
 * any other kind forwards the update to a [MultiClockView].
 */
class AnimatorDispatcher(val kind: Int, val target: Any): ValueAnimator.AnimatorUpdateListener  {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.kind) {
            0 -> {
                // Kind 0 is only attached by FadingPlayer.fadeVolume to an ofFloat animator, so
                // the value is a Float applied to both channels.
                val v = animator.animatedValue as Float
                (this.target as FadingPlayer).player.setVolume(v, v)
            }
            else -> MultiClockView.updateTouchMarkPressed(this.target as MultiClockView, animator)
        }

    }

}
