package com.cyvenor.clocktimer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import widget.CircleOutline

// View that clips itself to a circular outline
class CircleView
    (context: Context, attrs: AttributeSet?)
    : View(context, attrs) {
        init {
                outlineProvider = CircleOutline(this)
                // Without this the outline only shapes the shadow; drawing is not clipped to the
                // circle.
                clipToOutline = true
        }
}
