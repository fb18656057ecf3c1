/*
 * Declares the app's settings as properties, mostly read-only with a few writable, plus LiveData
 * versions of the timer interval, keep-screen-on and text-to-speech language for observers.
 */
package app.settings

import android.net.Uri
import androidx.lifecycle.LiveData
import java.util.Locale

interface SettingsStore {

    val announcementVolume: Float

    val announcementRingtone: Uri

    val timerMajorIntervalLiveData: LiveData<Int>

    var timerMajorInterval: Int

    var isAnalyticsCollectionEnabled: Boolean

    var isCrashCollectionEnabled: Boolean

    val defaultAnnouncementInterval: Int

    var adPersonalizationSignalsAllowed: Boolean

    val keepScreenOnLiveData: LiveData<Boolean>
    var keepScreenOn: Boolean

    val finalCountdownRingtonePlayCount: Int

    val finalCountdownVolume: Float

    val announcementThreshold: Int

    val isCustomPermissionsNoticeShown: Boolean
    /**
     * The only way through this interface to set isCustomPermissionsNoticeShown, which it exposes
     * read-only.
     */
    fun markCustomPermissionsNoticeShown()

    val finalCountdownRingtone: Uri
    val textToSpeechLanguageLiveData: LiveData<Locale?>
    val textToSpeechLanguage: Locale?
}
