package app.speech

import android.speech.tts.UtteranceProgressListener

/**
 * Shared base for utterance listeners; adds nothing to UtteranceProgressListener.
 */
abstract class BaseUtteranceListener :
    UtteranceProgressListener()
