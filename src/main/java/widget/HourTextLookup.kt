package widget

import android.widget.TextView
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.DigitalTimerTextView
import kotlin.jvm.internal.Lambda

class HourTextLookup(
    val display: DigitalTimerTextView
) : Lambda<TextView?>(0), () -> TextView? {
    /**
     * Returns null when display holds no view with id hours_textview.
     */
    override fun invoke(): TextView? = display.findViewById(R.id.hours_textview)
}
