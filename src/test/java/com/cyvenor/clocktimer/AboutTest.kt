/*
 * Drives the about screen under Robolectric: the app is launched through AppRule, the about item
 * of the options menu is picked, and the main looper is idled so navigation settles before views
 * are read. Each row is found by its visible text and widened to the nearest ancestor holding an
 * image, so a row's texts and icon are checked together. Clicking the licences row must start the
 * licences activity.
 */
package com.cyvenor.clocktimer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about screen, opened from the menu. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @get:Rule val app = AppRule()

    @Test
    fun menuOpensAboutScreenWithVersionAndLicences() {
        val activity = app.launch().get()
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(R.id.aboutFragment))
        app.idle()
        val root = activity.window.decorView
        assertEquals("About", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)

        // header: icon, app name, copyright; version row: icon, "Version", "1.7"
        for ((title, sub) in listOf("Clock Timer" to "© Cyvenor", "Version" to "1.7")) {
            val row = rowOf(text(root, title))
            // The texts must come in this order, title before subtitle, and the row must hold no
            // other text view.
            assertEquals(listOf(title, sub), row.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList())
            assertNotNull(row.allViews.filterIsInstance<ImageView>().single().drawable)
        }

        rowOf(text(root, "Open source licences")).performClick()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, started.component!!.className)
    }

    /**
     * isShown leaves out texts in hidden views, and single fails if no visible view, or more than
     * one, carries the text.
     */
    private fun text(root: View, text: String): TextView =
        root.allViews.filterIsInstance<TextView>().single { it.text.toString() == text && it.isShown }

    /** The item's row: the first ancestor holding an image. */
    private fun rowOf(view: View): View =
        generateSequence(view.parent as View) { it.parent as? View }.first { v -> v.allViews.any { it is ImageView } }
}
