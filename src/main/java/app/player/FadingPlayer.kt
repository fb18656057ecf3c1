/*
 * Plays one alarm-usage sound through a MediaPlayer that must finish preparing asynchronously and
 * hold transient audio focus before it sounds, and smooths volume changes with short fades. start
 * needs both focus granted and prepared; if either is missing, onPrepared or a later focus gain
 * starts playback, but only while playing is true. Focus callbacks and fade messages reach the
 * main looper, where FadeHandler turns a message's arg1 into a fade up or down, run by a
 * ValueAnimator whose updates AnimatorDispatcher writes to the player. stop releases focus, and
 * natural completion calls stop before onFinished.
 */
package app.player

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import kotlin.math.min

class FadingPlayer(
    private val context: Context,
    uri: Uri?,
    private val volume: Float,
    var playCount: Int
) : OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    val player: MediaPlayer
    private val audioManager: AudioManager
    /**
     * Built on the main looper, so fade messages are handled on the main thread whichever thread
     * sends them.
     */
    val handler: FadeHandler

    /**
     * Result of the last focus request or focus callback; start plays only while it is true.
     */
    private var focusGranted: Boolean = false
    private lateinit var focusRequest: AudioFocusRequestCompat
    /**
     * Set by the first start and cleared by stop, so focus is requested once per run and abandoned
     * only if it was requested.
     */
    private var focusRequested: Boolean = false

    var prepared: Boolean = false
        private set

    /** Whether playback is wanted; cleared by [stop]. */
    var playing: Boolean = false

    private var fadeAnimator: ValueAnimator? = null

    /**
     * Invoked after natural completion, once stop has run; errors do not reach it because
     * ErrorListener reports every error as handled.
     */
    var onFinished: ((FadingPlayer) -> Unit)? = null

    init {
        this.audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.player = MediaPlayer()
        if (uri != null) {
            this.player.setDataSource(this.context, uri)
        }
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        this.player.setAudioAttributes(attributes.build())
        this.player.setVolume(this.volume, this.volume)
        this.player.setOnErrorListener(ErrorListener(this))
        this.player.setOnCompletionListener(CompletionListener(this))
        this.player.setOnPreparedListener(this)
        // prepared stays false until onPrepared, which replays a start wanted before then. Without
        // a uri there is nothing to prepare, and the player never plays.
        if (uri != null) this.player.prepareAsync()
        this.handler = FadeHandler(Looper.getMainLooper())
    }

    /**
     * Does nothing unless playing is true, so a repeated stop leaves player and focus alone; a
     * running fade is cancelled so its updates stop changing the volume.
     */
    fun stop(immediate: Boolean) {
        if (this.playing) {
            this.playing = false
            this.fadeAnimator?.cancel()
            this.fadeAnimator = null
            if (this.prepared && this.player.isPlaying) {
                // immediate pauses and rewinds to 0, leaving the player at the start of the sound;
                // otherwise MediaPlayer.stop is used.
                if (immediate) {
                    this.player.pause()
                    this.player.seekTo(0)
                } else {
                    this.player.stop()
                }
            }
            if (this.focusRequested) {
                this.focusRequested = false
                // On O and later the compat request object is abandoned; earlier releases abandon
                // by the listener it wraps, matching how start requested focus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioManagerCompat.abandonAudioFocusRequest(this.audioManager, this.focusRequest)
                } else {
                    this.audioManager.abandonAudioFocus(this.focusRequest.onAudioFocusChangeListener)
                }
            }
        }
    }

    /**
     * Focus is requested once until stop clears focusRequested. If it is denied, or the player is
     * not prepared yet, nothing starts here; a later gain callback or onPrepared starts playback
     * while playing is true.
     */
    fun start() {
        @Suppress("Deprecation")
        if (!this.focusRequested) {
            this.focusRequested = true
            val builder = AudioAttributesCompat.Builder()
            builder.setUsage(AudioAttributes.USAGE_ALARM)
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            val attributes = builder.build()
            this.focusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                .setOnAudioFocusChangeListener(this, Handler(Looper.getMainLooper()))
                .setAudioAttributes(attributes).build()
            // The focus asked for is transient and allows ducking; the pre-O call passes the
            // legacy stream type derived from the alarm attributes.
            this.focusGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val result = AudioManagerCompat.requestAudioFocus(this.audioManager, this.focusRequest)
                result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            } else {
                val result = this.audioManager.requestAudioFocus(this.focusRequest.onAudioFocusChangeListener,
                    attributes.legacyStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }
        }
        // When sent on the main thread, the fade-up message is handled after player.start() has
        // run, so the handler's isPlaying check sees the player running.
        if (this.focusGranted && this.prepared) {
            val msg = Message.obtain()
            msg.arg1 = 1
            this.handler.sendMessage(msg)
            this.player.start()
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Regained focus resumes a wanted, prepared player and fades back up from a duck;
            // calling start on an already started MediaPlayer keeps it playing.
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                this.focusGranted = true
                if (this.playing && this.prepared) {
                    val msg = Message.obtain()
                    msg.arg1 = 1
                    this.handler.sendMessage(msg)
                    this.player.start()
                }
            }
            // Ducking keeps focusGranted and playback and only fades the volume down.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (this.playing && this.player.isPlaying) {
                    val msg = Message.obtain()
                    msg.arg1 = -1
                    this.handler.sendMessage(msg)
                }
            }
            // Pauses without clearing playing, so the next gain callback resumes from the paused
            // position.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                this.focusGranted = false
                if (this.playing && this.player.isPlaying) {
                    this.player.pause()
                }
            }
            // Permanent loss ends the run through stop(false), which also abandons the focus
            // request.
            AudioManager.AUDIOFOCUS_LOSS -> {
                this.focusGranted = false
                this.stop(false)
            }
        }
    }

    /**
     * Covers a start wanted before preparation finished; start then also requests focus if that
     * has not happened yet.
     */
    override fun onPrepared(mp: MediaPlayer) {
        this.prepared = true
        if (this.playing) {
            this.start()
        }
    }

    fun fadeVolume(from: Float, to: Float) {
        // end() jumps a running fade to its final volume and runs its end listener, which nulls
        // fadeAnimator before the new animator is stored, so only the new fade is kept.
        this.fadeAnimator?.end()
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener(AnimatorDispatcher(0, this))
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) { this@FadingPlayer.fadeAnimator = null }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animator.duration = 150
        animator.start()
        this.fadeAnimator = animator
    }

    private class CompletionListener(private val manager: FadingPlayer): OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            this.manager.stop(false)
            this.manager.onFinished?.invoke(this.manager)
        }
    }

    private class ErrorListener(private val manager: FadingPlayer): OnErrorListener {
        /**
         * Returning true marks each error as handled, so MediaPlayer does not also call the
         * completion listener.
         */
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            return when (what) {
                MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                    this.manager.stop(false)
                    true
                }
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                    // reset() returns the player to Idle; it needs a data source and prepare
                    // before playing again, so it no longer counts as prepared.
                    mp.reset()
                    this.manager.prepared = false
                    true
                }
                else -> true
            }
        }
    }

    /** A positive arg1 fades the volume back up, any other value ducks it. */
    inner class FadeHandler(looper: Looper): Handler(looper) {
        override fun handleMessage(msg: Message) {
            // A message can arrive after stop or a pause, so a fade runs only while playback is
            // wanted and actually sounding.
            if (this@FadingPlayer.playing && this@FadingPlayer.player.isPlaying) {
                if (msg.arg1 > 0) {
                    // Example: a volume of 0.8 fades from 0.2 up to 0.8; a volume of 0.1 gives min
                    // 0.1, so both ends are 0.1 and the level does not change.
                    this@FadingPlayer.fadeVolume(min(0.2f, this@FadingPlayer.volume), this@FadingPlayer.volume)
                } else {
                    this@FadingPlayer.fadeVolume(this@FadingPlayer.volume, min(0.2f, this@FadingPlayer.volume))
                }
            }
        }
    }
}
