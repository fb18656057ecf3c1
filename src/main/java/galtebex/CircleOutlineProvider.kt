package galtebex

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

class CircleOutlineProvider(private val galteBexView: GalteBexView) : ViewOutlineProvider() {
  override fun getOutline(view: View, outline: Outline) {
    // Side is the view's shorter edge. The insets centre it in galteBexView, e.g. 400x300 gives
    // left 50.
    val size = minOf(view.width, view.height)
    val leftInset = (galteBexView.width - size) / 2
    val topInset = (galteBexView.height - size) / 2
    outline.setOval(leftInset, topInset, leftInset + size, topInset + size)
  }
}
