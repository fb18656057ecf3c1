/*
 * Gives a view an oval outline sized to its smaller side and centered inside the multi clock
 * view's bounds.
 */
package multiclock

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

class CircleOutlineProvider(private val multiClockView: MultiClockView) : ViewOutlineProvider() {
  override fun getOutline(view: View, outline: Outline) {
    val size = minOf(view.width, view.height)
    // Example: a 400×300 view inside a 400×300 multi clock view gives size 300, left inset 50 and
    // top inset 0.
    val leftInset = (multiClockView.width - size) / 2
    val topInset = (multiClockView.height - size) / 2
    outline.setOval(leftInset, topInset, leftInset + size, topInset + size)
  }
}
