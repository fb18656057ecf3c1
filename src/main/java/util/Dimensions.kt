package util

import android.view.View

/** Converts [dp] density-independent pixels into pixels on the display of [view]. */
fun dpToPx(view: View, dp: Int): Float = dp * view.resources.displayMetrics.density
