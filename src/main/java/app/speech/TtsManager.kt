/*
 * Wraps a lazily created TextToSpeech engine for speaking batches of utterances. If the engine is
 * ready, speak runs a SpeakOnReady at once. Otherwise it stores a SpeakOnInit in pendingInit and
 * starts initialize, whose success callback sets up the listener and audio attributes and then
 * runs the stored request. speakAll queues each utterance under a random id and records its text
 * in pendingUtterances. UtteranceListener uses that map to retry failures after 500 ms and to fire
 * onQueueEmpty once the map drains. The initializing and ready flags, set only in initialize and
 * its two callbacks, decide which path speak takes.
 */
package app.speech

import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import app.logging.AppLogger

import java.util.Locale
import java.util.UUID

class TtsManager(
    private val ttsFactory: (initFailure: () -> Unit, initSuccess: (TextToSpeech) -> Unit) -> TextToSpeech,
    private val resumeOnStop: Boolean
) {
    private var tts: TextToSpeech? = null
    private var initializing = false
    private var ready = false
    /**
     * Only one deferred request is kept, so a second speak before initialisation finishes replaces
     * the first.
     */
    private var pendingInit: ((TextToSpeech) -> Unit)? = null

    private val maxRetries = 5
    /**
     * Maps utterance id to text for the current batch; filled by speakAll, emptied by onDone or
     * when onError gives up.
     */
    private val pendingUtterances = mutableMapOf<String, String>()
    /**
     * Volume of the latest speakAll, reused when a retry speaks the text again.
     */
    private var volume = 1.0f

    var onQueueEmpty: (() -> Unit)? = null
    var onUtteranceError: ((utteranceId: String, text: String) -> Unit)? = null

    fun initialize() {
        initializing = true
        tts = ttsFactory(
            {
                initializing = false
                ready = false
                pendingInit = null
            },
            { engine ->
                initializing = false
                engine.setOnUtteranceProgressListener(UtteranceListener())
                // Usage is USAGE_ASSISTANT from API 26 (O) and USAGE_NOTIFICATION below it.
                val audioAttributes = AudioAttributes.Builder()
                    .apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            setUsage(AudioAttributes.USAGE_ASSISTANT)
                        } else {
                            setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        }
                    }
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                engine.setAudioAttributes(audioAttributes)
                ready = true
                // Runs the request that speak stored while the engine was not ready, then clears
                // it so it is not run again.
                pendingInit?.invoke(engine)
                pendingInit = null
            }
        )
        // If the factory reported failure before returning, both flags are false here, so the
        // engine and request are dropped and the next speak calls initialize again.
        if (!ready && !initializing) {
            pendingInit = null
            tts = null
        }
    }

    /** Speaks [utterances] now if the engine is ready, otherwise once it has initialised. */
    fun speak(utterances: List<CharSequence>, locale: Locale, volume: Float) {
        if (ready) {
            SpeakOnReady(this, utterances, locale, volume)(tts!!)
        } else {
            pendingInit = SpeakOnInit(this, utterances, locale, volume)
            // Starts the engine only if no initialisation is under way; a running one picks up the
            // replaced pendingInit.
            if (!initializing) initialize()
        }
    }

    fun shutdown() {
        tts?.shutdown()
    }

    private inner class UtteranceListener : UtteranceProgressListener() {
        private val retryCounts = mutableMapOf<String, Int>()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private fun scheduleRetry(utteranceId: String) {
            val text = pendingUtterances[utteranceId] ?: return
            // Speak the text again under its original utterance id.
            val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume) }
            mainHandler.postDelayed({ tts?.speak(text, TextToSpeech.QUEUE_ADD, params, utteranceId) }, 500)
        }

        override fun onDone(utteranceId: String?) {
            utteranceId?.let { id ->
                pendingUtterances.remove(id)
                retryCounts.remove(id)
                if (pendingUtterances.isEmpty()) onQueueEmpty?.invoke()
            }
        }

        override fun onError(utteranceId: String?) {
            AppLogger.logError("Error for utterance $utteranceId")
            val id = utteranceId ?: return
            val retries = retryCounts[id] ?: 0
            // Example: with maxRetries 5, errors seen at counts 0 to 4 each schedule a retry, so
            // the text is attempted six times; the sixth error drops it and reports it through
            // onUtteranceError.
            if (retries >= maxRetries) {
                retryCounts.remove(id)
                pendingUtterances.remove(id)?.let { txt -> onUtteranceError?.invoke(id, txt) }
                if (pendingUtterances.isEmpty()) onQueueEmpty?.invoke()
            } else {
                // An error that arrives while not ready neither retries nor drops the utterance;
                // it stays in pendingUtterances.
                if (ready) {
                    retryCounts[id] = retries + 1
                    scheduleRetry(id)
                }
            }
        }

        override fun onStart(utteranceId: String?) {
            // Nothing to do when an utterance starts.
        }

        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            // With resumeOnStop, a stopped utterance that is still in pendingUtterances is spoken
            // again after the same delay.
            if (resumeOnStop && ready) {
                scheduleRetry(utteranceId ?: "")
            }
        }

        override fun onError(utteranceId: String?, errorCode: Int) {
            AppLogger.logError("Error $errorCode for utterance $utteranceId")
            // The framework's default two-argument onError forwards to the one-argument onError,
            // so coded errors follow the same retry path.
            super.onError(utteranceId, errorCode)
        }
    }

    fun speakAll(
        engine: TextToSpeech,
        utterances: Iterable<CharSequence>,
        locale: Locale,
        volume: Float
    ) {
        engine.language = locale
        this.volume = volume
        // Clearing means only this batch is tracked, so onQueueEmpty refers to these utterances
        // alone.
        pendingUtterances.clear()
        for (utt in utterances) {
            // A fresh id per utterance lets the callbacks find the right text even when the same
            // string appears twice.
            val id = UUID.randomUUID().toString()
            pendingUtterances[id] = utt.toString()
            val params = Bundle().apply {
                putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
            }
            val result = engine.speak(utt, TextToSpeech.QUEUE_ADD, params, id)
            // A failed enqueue is only logged; its id stays in pendingUtterances.
            if (result == TextToSpeech.ERROR) {
                AppLogger.logError("Error adding utterance to queue")
            }
        }
    }
}
