package provider

import android.app.AlarmManager
import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.preference.PreferenceManager
import app.settings.SettingsStore
import app.settings.SharedPreferenceStore
import app.timers.TimerStore
import app.timers.TimerStoreImpl
import app.announcement.ClockTriggerTimeProvider
import app.clocktimer.glue.AlarmScheduler
import java.time.Clock
import kotlin.jvm.internal.Ref
import texttospeech.SpeechInitListener

/**
 * The app's single instances, made on first use.
 */
object ServiceLocator {
    private var settingsStore: SharedPreferenceStore? = null

    val repository: TimerStore by lazy { TimerStoreImpl() }

    /** One store over the default shared preferences, which the settings screen writes. */
    @Synchronized
    fun settings(context: Context): SettingsStore =
        settingsStore ?: SharedPreferenceStore(
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext),
        ).also { settingsStore = it }

    /** The application's split-install manager (held by SplitHolder). */
    fun splitInstallManager(context: Context): splitinstall.SplitInstallManager = splitinstall.SplitHolder.get(context)

    val clock: Clock = Clock.systemDefaultZone()

    /** The alarm scheduler over the shared timer store; it holds no state of its own. */
    fun alarmScheduler(context: Context): AlarmScheduler = AlarmScheduler(
        context.applicationContext,
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager,
        repository,
        clock,
        ClockTriggerTimeProvider(clock, settings(context)),
    )

    /** Makes the text-to-speech engine of a TtsManager for a context. */
    var textToSpeechFactory: (Context, () -> Unit, (TextToSpeech) -> Unit) -> TextToSpeech =
        { context, initFailure, initSuccess ->
            val holder = Ref.ObjectRef<TextToSpeech>()
            TextToSpeech(context, SpeechInitListener(context, initFailure, initSuccess, holder))
                .also { holder.element = it }
        }
}
