/*
 * Drives MainActivity's language-pack flow under Robolectric. Each test stores a speech-language
 * preference before launch so the install banner shows, clicks the banner's buttons, and advances
 * the main looper by set amounts to read each snackbar as a split-install session moves on.
 * Helpers search the decor view's allViews on every call, so each lookup sees the current view
 * tree. The last two tests call LanguageStatusListener, LanguageTaskCallbacks and CombinedCallback
 * directly with hand-built SplitInstallSessionState values, then check the fragment's view model
 * and its installFailures stream.
 */
package com.cyvenor.clocktimer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import app.clocktimer.glue.CombinedCallback
import app.clocktimer.glue.LanguageFragment
import app.clocktimer.glue.LanguageStatusListener
import app.clocktimer.glue.LanguageTaskCallbacks
import app.clocktimer.glue.LanguageViewModel.LanguageState
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.sergivonavi.materialbanner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import splitinstall.SplitHolder
import java.time.Duration
import java.util.Locale
import com.google.android.material.R as MaterialR

/** Language packs (banner, split-install session, snackbars, retry) and the listener branches they rest on. */
@RunWith(RobolectricTestRunner::class)
class LanguagePackTest {
    /**
     * Every test launches through this rule; launch() gives an ActivityController whose get() is
     * the MainActivity.
     */
    @get:Rule val app = AppRule()

    /**
     * commit() writes synchronously, so the language is stored before the activity launches or the
     * next idle reads it.
     */
    private fun speechLanguage(code: String) = PreferenceManager
        .getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("pref_text_to_speech_language", code).commit()

    /**
     * The preference is written before launch so that the first screen already has a banner to
     * find, as the first test asserts right after launch.
     */
    private fun launchWithSpeechLanguage(code: String): MainActivity {
        speechLanguage(code)
        return app.launch().get()
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs everything due by then, so
     * consecutive calls add up.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * single() throws unless exactly one banner carries the install message as its content
     * description, which picks it out from any other banner.
     */
    private fun Activity.installBanner() = window.decorView.allViews.filterIsInstance<Banner>()
        .single { it.contentDescription == getString(R.string.banner_language_install_required_message) }

    /**
     * Buttons are matched by their visible label, so these lookups rely on the English strings
     * "Install" and "Settings".
     */
    private fun Banner.button(text: String) = allViews.filterIsInstance<Button>().single { it.text == text }

    /**
     * Returns the text of the last snackbar text view found in the tree, or null when no snackbar
     * is shown.
     */
    private fun Activity.snackbarText(): String? = window.decorView.allViews
        .filter { it.id == MaterialR.id.snackbar_text }.lastOrNull()?.let { (it as TextView).text.toString() }

    /**
     * The cast fails if the tag "SplitInstallFragment" is missing or names another fragment type.
     */
    private fun Activity.languageFragment() =
        (this as MainActivity).supportFragmentManager.findFragmentByTag("SplitInstallFragment") as LanguageFragment

    /**
     * Byte counts are zero and the module list is empty, so only id, status, error and languages
     * vary; error defaults to NO_ERROR.
     */
    private fun state(id: Int, status: Int, vararg languages: String, error: Int = SplitInstallErrorCode.NO_ERROR) =
        SplitInstallSessionState.create(id, status, error, 0, 0, emptyList(), languages.toList())

    @Test
    fun installButtonRunsASessionWhoseStatesShowAsSnackbarsAndTheBannerGoes() {
        val activity = launchWithSpeechLanguage("de")
        val banner = activity.installBanner()
        assertEquals(View.VISIBLE, banner.visibility)

        // The waits below add up to 900, 1900 and 4900 ms after the click, and each snackbar read
        // must name the state the session has reached by then.
        banner.button("Install").performClick()
        app.idle()
        advance(900)
        assertEquals(activity.getString(R.string.snackbar_text_language_downloading), activity.snackbarText())
        advance(1000)
        assertEquals(activity.getString(R.string.snackbar_text_language_installing), activity.snackbarText())
        advance(3000)
        assertEquals(activity.getString(R.string.snackbar_text_language_installed), activity.snackbarText())
        assertTrue("de" in SplitHolder.get(activity).installedLanguages)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun aSecondLanguageWhileDownloadingFailsAndRetryInstallsTheSameLanguages() {
        val activity = launchWithSpeechLanguage("de")
        val banner = activity.installBanner()
        banner.button("Install").performClick()
        app.idle()
        // After 600 ms the German session is still under way when the French request is made
        // below.
        advance(600)
        // The user switches the speech language to French while German is downloading and asks for it too.
        speechLanguage("fr")
        app.idle()
        // This second click asks for French while German is still in progress; 300 ms later the
        // failure snackbar is expected.
        banner.button("Install").performClick()
        advance(300)
        assertEquals(activity.getString(R.string.snackbar_text_language_install_failed), activity.snackbarText())
        // The session's later snackbars replace the failure snackbar: its Retry is pressed once German is in.
        val retry = activity.window.decorView.allViews.single { it.id == MaterialR.id.snackbar_action } as Button
        assertEquals(activity.getString(R.string.snackbar_action_retry), retry.text)
        advance(3000)
        // Removing the default locale's language leaves only what was installed on request: German
        // is in, French is not yet.
        assertEquals(setOf("de"), SplitHolder.get(activity).installedLanguages - Locale.getDefault().language)
        // Retry asks again, and the last recorded session state then lists only fr.
        retry.performClick()
        app.idle()
        advance(3000)
        assertEquals(listOf("fr"), SplitHolder.get(activity).sessionStates.result.last().languages())
        assertTrue("fr" in SplitHolder.get(activity).installedLanguages)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun bannerSettingsButtonOpensTheSpeechLanguagePreference() {
        val activity = launchWithSpeechLanguage("de")
        // After 500 ms the nav controller must be on the settings destination.
        activity.installBanner().button("Settings").performClick()
        advance(500)
        val navController = activity.findNavController(R.id.navHostFragment)
        assertEquals(R.id.settingsFragment, navController.currentDestination!!.id)
        // The settings screen opened the preference's list dialog.
        val shown = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")!!
        // The dialog fragment's "key" argument names the preference whose dialog is open.
        assertEquals("pref_text_to_speech_language", shown.requireArguments().getString("key"))
    }

    /** LanguageStatusListener: FAILED re-queues (failure shown only for network errors), CANCELED re-queues, INSTALLED adds. */
    @Test
    fun statusListenerBranches() {
        val activity = launchWithSpeechLanguage("de")
        val fragment = activity.languageFragment()
        val viewModel = fragment.viewModel
        // The listener is built on the fragment itself, so its updates reach the same view model
        // the assertions read.
        val listener = LanguageStatusListener(fragment)

        // A MODULE_UNAVAILABLE failure re-queues fr but shows no snackbar; only the NETWORK_ERROR
        // below shows one.
        listener.onStateUpdate(state(1, SplitInstallSessionStatus.FAILED, "fr", error = SplitInstallErrorCode.MODULE_UNAVAILABLE))
        app.idle()
        assertEquals(setOf("fr"), viewModel.pendingLanguages)
        assertNull(activity.snackbarText())
        listener.onStateUpdate(state(2, SplitInstallSessionStatus.FAILED, "it", error = SplitInstallErrorCode.NETWORK_ERROR))
        app.idle()
        assertEquals(setOf("fr", "it"), viewModel.pendingLanguages)
        assertEquals(activity.getString(R.string.snackbar_text_language_install_failed), activity.snackbarText())

        // No idle is needed here: pendingLanguages already holds es when the call returns.
        listener.onStateUpdate(state(3, SplitInstallSessionStatus.CANCELED, "es"))
        assertEquals(setOf("fr", "it", "es"), viewModel.pendingLanguages)
        // Sessions without an id are ignored.
        listener.onStateUpdate(state(0, SplitInstallSessionStatus.INSTALLED, "de"))
        assertTrue(viewModel.languageState.value is LanguageState.InstallRequired)
        // With a non-zero id, de is added and the state moves from InstallRequired to Installed.
        listener.onStateUpdate(state(4, SplitInstallSessionStatus.INSTALLED, "de"))
        assertTrue("de" in viewModel.installedLanguages)
        assertTrue(viewModel.languageState.value is LanguageState.Installed)
    }

    /** LanguageTaskCallbacks / CombinedCallback: what a turned-down request reports. */
    @Test
    fun turnedDownRequestReportsOnlyLanguagesNoDownloadingSessionCovers() {
        val activity = launchWithSpeechLanguage("de")
        val fragment = activity.languageFragment()
        val failures = mutableListOf<Set<Locale>>()
        // observeForever records every set posted to installFailures without needing a lifecycle
        // owner.
        fragment.viewModel.installFailures.observeForever { failures += it }
        val en = Locale("en")
        val fr = Locale("fr")
        // Each call completes a request for en and fr, with the given sessions as the task's
        // result.
        fun complete(vararg sessions: SplitInstallSessionState) =
            LanguageTaskCallbacks(fragment, setOf(en, fr)).onComplete(Tasks.forResult(sessions.toList()))

        // Neither an INSTALLING session nor a DOWNLOADING one that covers both languages adds a
        // failure; a DOWNLOADING session covering only fr reports en, which is also re-queued.
        complete(state(1, SplitInstallSessionStatus.INSTALLING, "fr"))
        complete(state(1, SplitInstallSessionStatus.DOWNLOADING, "fr", "en"))
        assertEquals(emptyList<Set<Locale>>(), failures)
        complete(state(1, SplitInstallSessionStatus.DOWNLOADING, "fr"))
        assertEquals(listOf(setOf(en)), failures)
        assertTrue("en" in fragment.viewModel.pendingLanguages)

        // A failed task, and a request turned down for another reason, report every language.
        LanguageTaskCallbacks(fragment, setOf(fr)).onComplete(Tasks.forException<Any>(SplitInstallException(SplitInstallErrorCode.NETWORK_ERROR)))
        CombinedCallback(fragment, setOf(en)).onFailure(SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE))
        // Failures accumulate in order: en from the downloading check, fr from the failed task,
        // and en from CombinedCallback.
        assertEquals(listOf(setOf(en), setOf(fr), setOf(en)), failures)
    }
}
