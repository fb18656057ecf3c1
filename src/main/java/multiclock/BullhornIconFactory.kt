/*
 * Builds the bullhorn outline icon on demand. It is tinted with the countdown view's pointer color
 * and sized to a 24 dp square converted through the countdown view.
 */
package multiclock

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.TimerCountdownView
import util.dpToPx

class BullhornIconFactory(private val context: Context, private val countdownView: TimerCountdownView) : () -> Drawable {
  override fun invoke(): Drawable = ContextCompat.getDrawable(context, R.drawable.ic_bullhorn_outline)!!.let {
    DrawableCompat.wrap(it).apply {
      DrawableCompat.setTint(this, countdownView.pointerColor)
      // Bounds start at the origin, so the icon is drawn wherever the caller translates the
      // canvas.
      setBounds(0, 0,
          dpToPx(countdownView, 24).toInt(), dpToPx(countdownView, 24).toInt())
    }
  }
}
