package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.util.DurationUtils
import java.time.Duration

internal class RemainingMillisObserver (
    private val liveData: MediatorLiveData<Int>
) : (Duration?)->Unit {
    override fun invoke(p1: Duration?) {
        val duration = p1 ?: Duration.ZERO
        if (!DurationUtils.isPositive(duration)) {
            liveData.value = 0
        } else if (duration.seconds < 60) {
            liveData.value = duration.toMillis().toInt()
        }
    }
}
