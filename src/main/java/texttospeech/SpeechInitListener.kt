package texttospeech

import android.content.Context
import android.speech.tts.TextToSpeech
import app.logging.AppLogger
import kotlin.jvm.internal.Ref

/**
 * Hands the engine kept in [holder] to [onSuccess] once it has initialised; otherwise calls
 * [onFailure]. The holder is filled by whoever constructs the engine with this listener.
 */
class SpeechInitListener(
    context: Context,
    private val onFailure: (() -> Unit)?,
    private val onSuccess: (TextToSpeech) -> Unit,
    private val holder: Ref.ObjectRef<TextToSpeech>,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            onSuccess(holder.element)
        } else {
            AppLogger.logError("Text to speech initialisation failed with status $status")
            onFailure?.invoke()
        }
    }
}
