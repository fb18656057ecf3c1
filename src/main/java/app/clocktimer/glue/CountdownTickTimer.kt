package app.clocktimer.glue

import android.os.CountDownTimer
import com.cyvenor.clocktimer.MainActivityFragment
import java.time.Duration

/**
 * Counts down to the next announcement trigger, keeping the fragment's view model duration at the
 * time left each second; the duration is cleared when the trigger is reached.
 */
class CountdownTickTimer(
    millisInFuture: Long,
    private val fragment: MainActivityFragment,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.viewModel.mutableDuration.value = Duration.ofMillis(millisUntilFinished)
    }

    override fun onFinish() {
        fragment.viewModel.mutableDuration.value = null
    }
}
