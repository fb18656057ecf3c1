/*
 * Launches MainActivity through AppRule and checks the first screen: the application class, the
 * toolbar title, the settings and about menu items, the visible clock face and the shown start
 * button.
 */
package com.cyvenor.clocktimer

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule val app = AppRule()

    @Test
    fun launcherShowsTheMainScreen() {
        val activity = app.launch().get()
        assertEquals(ClockTimerApplication::class.java, activity.application.javaClass)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("Clock Timer", toolbar.title)
        // The shadow's optionsMenu is the menu the activity created, so items are found by their
        // destination ids.
        val menu = shadowOf(activity).optionsMenu
        assertNotNull(menu.findItem(R.id.settingsFragment))
        assertNotNull(menu.findItem(R.id.aboutFragment))
        assertEquals(View.VISIBLE, findView<MultiClockView>(activity.window.decorView).visibility)
        // isShown also needs every ancestor to be visible, which is stricter than the visibility
        // check above.
        assertTrue(findView<ExtendedFloatingActionButton>(activity.window.decorView).isShown)
    }

    /**
     * first() throws NoSuchElementException when no view of type T is in the tree.
     */
    private inline fun <reified T : View> findView(root: View): T =
        root.allViews.filterIsInstance<T>().first()
}
