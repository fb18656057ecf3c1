/*
 * Deferred request that TtsManager.speak stores; once the engine initialises, it passes the
 * captured utterances, locale and volume to speakAll.
 */
package app.speech

import android.speech.tts.TextToSpeech

import java.util.Locale

class SpeakOnInit(
    private val manager: TtsManager,
    private val utterances: List<CharSequence>,
    private val locale: Locale,
    private val volume: Float
) : (TextToSpeech) -> Unit {
    override fun invoke(engine: TextToSpeech) {
        manager.speakAll(engine, utterances, locale, volume)
    }
}
