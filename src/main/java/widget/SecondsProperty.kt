/*
 * Puts paddedNumbers[value] into the seconds view after each real change. The value must stay
 * within paddedNumbers, and the initial value is never shown by this delegate.
 */
package widget

import com.cyvenor.clocktimer.widget.DigitalTimerTextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SecondsProperty(
    initialValue: Int,
    private val digitalView: DigitalTimerTextView
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, value: Int) {
        digitalView.secondsTextView.text = DigitalTimerTextView.paddedNumbers[value]
    }

    /**
     * A repeated equal value is refused before any store or redraw.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean =
        oldValue != newValue
}
