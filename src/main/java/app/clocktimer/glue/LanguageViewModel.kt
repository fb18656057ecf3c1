package app.clocktimer.glue

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.events.LiveEvent
import com.cyvenor.clocktimer.R
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import provider.ServiceLocator
import java.util.Locale

/**
 * The speech-language packs of the activity: which are installed, whether the speech language needs
 * one, and the install requests, states and failures of the split-install sessions. Language packs
 * are held as language codes ([Locale.getLanguage]).
 */
class LanguageViewModel(application: Application) : AndroidViewModel(application) {
    sealed class LanguageState(val locale: Locale) {
        /** The speech language has a pack that is not installed. */
        class InstallRequired(locale: Locale) : LanguageState(locale)

        /** No pack exists for the speech language. */
        class NotAvailable(locale: Locale) : LanguageState(locale)

        /** The pack of the speech language is installed. */
        class Installed(locale: Locale) : LanguageState(locale)
    }

    private val manager = ServiceLocator.splitInstallManager(application)
    private val settings = ServiceLocator.settings(application)

    /** The languages that have a pack. */
    private val supportedLanguages = application.resources
        .getStringArray(R.array.pref_installed_languages_entry_values)
        .map { Locale.forLanguageTag(it).language }
        .toSet()

    private val mutableLanguageState = MutableLiveData<LanguageState>()

    val languageState: LiveData<LanguageState> = mutableLanguageState

    private val mutableLanguages = MutableLiveData<Set<String>>()

    /** The installed languages and those waiting to be installed. */
    val languages: LiveData<Set<String>> = mutableLanguages

    /** Languages whose install failed; each event is shown once. */
    @JvmField
    val installFailures = LiveEvent<Set<Locale>>()

    /** States of this app's split-install sessions. */
    @JvmField
    val installStatus = LiveEvent<SplitInstallSessionState>()

    /** Languages to install now; [LanguageFragment] starts a session for each request. */
    val installRequests = LiveEvent<Set<Locale>>()

    /** Languages asked for but not installed yet. */
    @JvmField
    var pendingLanguages: Set<String> = emptySet()

    lateinit var installedLanguages: Set<String>

    private val speechLanguageObserver = Observer<Locale?> { updateState() }

    init {
        refresh()
        settings.textToSpeechLanguageLiveData.observeForever(speechLanguageObserver)
    }

    override fun onCleared() {
        settings.textToSpeechLanguageLiveData.removeObserver(speechLanguageObserver)
    }

    /** Re-reads the installed languages from the split-install manager. */
    fun refresh() {
        installedLanguages = manager.installedLanguages
        updateState()
    }

    fun setLanguages(languages: Set<String>) {
        pendingLanguages = languages
        updateState()
    }

    /** Recomputes [languages] and the state of the speech language. */
    fun updateState() {
        mutableLanguages.value = installedLanguages + pendingLanguages
        val locale = settings.textToSpeechLanguage ?: Locale.getDefault()
        mutableLanguageState.value = when (locale.language) {
            !in supportedLanguages -> LanguageState.NotAvailable(locale)
            !in installedLanguages -> LanguageState.InstallRequired(locale)
            else -> LanguageState.Installed(locale)
        }
    }

    /** Installs [locales] now, in a split-install session. */
    fun requestInstall(locales: Set<Locale>) {
        installRequests.publish(locales)
    }

    /** Keeps [locales] as languages to install, for a later request (e.g. the failure snackbar's retry). */
    fun installLanguages(locales: Set<Locale>) {
        setLanguages(pendingLanguages + locales.map { it.language })
    }
}
