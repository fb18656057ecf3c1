/*
 * Gives a view an oval outline whose side is the view's shorter dimension, centered using the
 * circle view's own width and height.
 */
package widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.cyvenor.clocktimer.widget.CircleView
import kotlin.math.min

class CircleOutline(val circle: CircleView) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val minDimension = min(view.width, view.height)
        // For a 200x100 circle view, the oval spans from 50,0 to 150,100.
        val horizontalDiff = (circle.width - minDimension) /2
        val verticalDiff = (circle.height -minDimension)/2
        outline.setOval(
            horizontalDiff, verticalDiff,
            horizontalDiff+minDimension, verticalDiff+minDimension
        )
    }
}
