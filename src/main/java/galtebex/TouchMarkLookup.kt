package galtebex

import android.view.View
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

/**
 * Looks the touch mark up again on each call; nothing is cached.
 */
class TouchMarkLookup(private val galteBexView: GalteBexView) : () -> View {
  /**
   * R.id.touchMark
   */
  override fun invoke() = galteBexView.findViewById<View>(R.id.touchMark)!!
}
