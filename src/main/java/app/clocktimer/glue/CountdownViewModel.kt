/*
 * Holds the countdown screen's state: the user's minute count or time-of-day input, the due
 * date-time derived from them or from the running timer, and display values mapped from the timer
 * store's live data. Most outputs are mediators fed by the timer state, the two inputs and helper
 * observers. The timer state and due date-time are observed forever from init until onCleared, so
 * they stay computed without a UI observer. start checks the exact-alarm permission, then hands a
 * new Timer and its remaining duration to the alarm scheduler.
 */
package app.clocktimer.glue

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.timers.model.Timer
import app.events.LiveEvent
import app.settings.SettingsStore
import app.timers.TimerStore
import app.util.DurationUtils
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

class CountdownViewModel(
    val clock: Clock,
    val settings: SettingsStore,
    timerStore: TimerStore,
    val alarmScheduler: AlarmScheduler,
) : ViewModel() {
    /**
     * Payload of the started event, carrying the alarm's wall-clock trigger time in epoch
     * milliseconds.
     */
    data class StartedEventArgs(
        val triggerAtRtcMillis: Long,
    ) {
        override fun toString(): String =
            "AnnouncementCountdownStartedEventArgs(triggerAtRtcMillis=$triggerAtRtcMillis)"
    }

    /**
     * Set to true when start cannot schedule an exact alarm, so the screen can react.
     */
    private val mutableExactAlarmFallback = LiveEvent<Boolean>()
    val exactAlarmFallback: LiveEvent<Boolean> = mutableExactAlarmFallback

    // Observed forever so that the timer state stays active while this view model lives.
    private val stateObserver = Observer<Timer?> { }

    val timerState: LiveData<Timer?> = timerStore.defaultLiveData

    val mutableDuration = MutableLiveData<Duration>()
    val mutableCurrentTime: MutableLiveData<LocalTime> = MutableLiveData<LocalTime>().also {
        it.value = LocalTime.now(clock)
    }
    val currentTime: LiveData<LocalTime> = mutableCurrentTime
    val mutableReady: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also {
        it.value = true
    }
    val ready: LiveData<Boolean> = mutableReady
    /**
     * Emits only when the started flag actually changes; a null timer counts as not running.
     */
    val isRunning: LiveData<Boolean> = timerState.map {
        it?.isStarted == true
    }.distinctUntilChanged()
    /**
     * Carries the same value as isRunning.
     */
    val runningStatus: LiveData<Boolean> = isRunning.map {
        if (it) {
            true
        } else {
            false
        }
    }

    val mutableStartedEvent = LiveEvent<StartedEventArgs>()
    /**
     * Merges explicit posts, values derived from the timer state, and a reset to null whenever the
     * timer stops.
     */
    val startedEvent: LiveEvent<StartedEventArgs> = LiveEvent<StartedEventArgs>().also { result ->
        result.addSource(mutableStartedEvent, Observer(ResultObserver(result)))
        result.addSource(timerState.map { SwitchingProvider(2).apply(it) as Long? }, Observer(TriggerTimeObserver(result)))
        result.addSource(timerState.map { it?.isStarted == true }.distinctUntilChanged()) { started ->
            if (!started) result.value = null
        }
    }

    val dismissEvent: LiveEvent<Unit> = LiveEvent<Unit>().also { result ->
        result.addSource(timerState.map { it?.isStarted != true }.distinctUntilChanged(), Observer(CancelObserver(result)))
    }
    /**
     * Unlike isRunning, this emits on every timer state update, not only on changes.
     */
    val startTimeVisible: LiveData<Boolean> = timerState.map { it?.isStarted == true }

    internal val mutableDueTime = MutableLiveData<LocalTime?>()
    val dueTime: LiveData<LocalTime?> = mutableDueTime
    internal val mutableMinutes = MutableLiveData<Int?>()
    val minutes: LiveData<Int?> = mutableMinutes

    val timerFinishTime: LiveData<LocalTime?> = timerState.map { SwitchingMapper(1).apply(it) as LocalTime? }

    val remainingDuration: MediatorLiveData<Duration> = MediatorLiveData<Duration>().also { result ->
        result.addSource(timerState, Observer(DurationObserver(result, this)))
    }
    val elapsedDuration: MediatorLiveData<Duration> = MediatorLiveData<Duration>().also { result ->
        result.addSource(timerState, Observer(ElapsedDurationObserver(result, this)))
    }
    val remainingMinuteMillis: LiveData<Int> = MediatorLiveData<Int>().also { result ->
        result.addSource(remainingDuration, Observer(RemainingMillisObserver(result)))
    }

    val remainingSeconds: LiveData<Int> = MediatorLiveData<Int>().also { result ->
        result.addSource(remainingDuration, Observer(SecondsObserver(result)))
    }

    val currentMinute: LiveData<Int> = currentTime.map { it.minute }.distinctUntilChanged()

    /**
     * Recomputed by helper observers when the timer state, the time-of-day input or the minute
     * input changes.
     */
    private val dueDateTime = MediatorLiveData<LocalDateTime>().also { result ->
        result.addSource(timerState, Observer(TimerStateObserver(result, this)))

        result.addSource(dueTime, Observer(EndTimeObserver(result, this)))

        result.addSource(minutes, Observer(DueFromMinutesObserver(result, this)))
    }

    /**
     * Converted through the system default zone, so the same local time maps to a different
     * instant if the zone changes.
     */
    val dueDateTimeLabel: LiveData<Date?> = dueDateTime.map {
        it?.let { dateTime -> Date(dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) }
    }.distinctUntilChanged()

    /** The timer's start, or while idle the current time of day, as a [Date] in the default zone. */
    val startTime: LiveData<Date?> = MediatorLiveData<LocalDateTime>().also { result ->
        result.addSource(timerState, Observer(StartTimeObserver(result, this)))
    }.map { SwitchingConverter(0).apply(it) as Date? }

    /** The time of day of the next announcement, shown as the countdown marker. */
    val nextAnnouncementTime = MediatorLiveData<LocalDateTime?>().also { result ->
        result.addSource(timerState) {
            // Idle states keep the last value, so the marker still shows the previous trigger time
            // until a new timer starts.
            if (it?.isStarted != true)
                return@addSource

            result.value = LocalDateTime.ofInstant(Instant.ofEpochMilli(it.triggerAtMillis), ZoneId.systemDefault())
        }
    }.map { it?.toLocalTime() }.distinctUntilChanged()

    /**
     * Enabled only when not running and either input is set; the inputs change only while not
     * running.
     */
    val canStart = MediatorLiveData<Boolean>().also { result ->
        result.addSource(isRunning, Observer(StartEnabledUpdater(result, this)))

        // Input changes also reevaluate whether starting is enabled, through helper observers.
        result.addSource(dueTime, Observer(NullTimeObserver(result, this)))
        result.addSource(minutes, Observer(NullIntegerObserver(result, this)))
    }
    /**
     * Starts true and is switched off by its handler once a due date is known.
     */
    val coachingEnabled = MediatorLiveData<Boolean>().also { result ->
        result.value = true
        result.addSource(dueDateTimeLabel, Observer(DueTimeReachedHandler(result, this)))
    }

    // Observed forever so that the due time keeps being computed while this view model lives.
    private val dueTimeObserver = Observer<LocalDateTime?> { }

    /**
     * observeForever keeps these mediators active without a lifecycle owner; onCleared removes
     * both observers so the view model is not kept alive.
     */
    init {
        timerState.observeForever(stateObserver)
        dueDateTime.observeForever(dueTimeObserver)
    }

    fun dueDateTimeFromTimeOfDay(): LocalDateTime? =
        mutableDueTime.value?.let {
            // Seconds and nanos are dropped, so the comparison is at minute precision; a target
            // equal to or before now goes to tomorrow, so now 14:30:45 with target 14:30 gives
            // 14:30 tomorrow.
            val now = LocalDateTime.now(clock).withSecond(0).withNano(0)
            val nowTime = now.toLocalTime()

            val candidate = if (nowTime.isBefore(it)) {
                now.toLocalDate()
            } else {
                now.toLocalDate().plusDays(1L)
            }

            it.atDate(candidate)
        }

    fun dueDateTimeFromMinutes(): LocalDateTime? =
        mutableMinutes.value?.let {
            // For example, now 14:30:45 with 15 minutes gives 14:45:00 today.
            LocalDateTime.now(clock).withSecond(0).withNano(0).plusMinutes(it.toLong())
        }

    override fun onCleared() {
        timerState.removeObserver(stateObserver)
        dueDateTime.removeObserver(dueTimeObserver)
    }

    fun addMinute() {
        check(!isStarted)

        val currentMinutes = mutableMinutes.value
        // Cycles from 1 to 60: no value or 60 wraps back to 1.
        setMinutes(
            if (currentMinutes == null || currentMinutes == 60) {
                1
            } else {
                currentMinutes + 1
            }
        )
    }

    val isStarted: Boolean
        get() = timerState.value?.isStarted == true

    fun setMinutes(value: Int?) {
        require(value == null || value in 1..60)
        check(!isStarted)

        // The two inputs are exclusive, so setting minutes clears the time of day.
        mutableDueTime.value = null
        mutableMinutes.value = value
    }

    fun start() {
        check(!isStarted) { "Started already" }

        check(dueDateTime.value != null) { "Due time is not set" }

        // Exact alarms need permission from Android 12 (API S) on; older versions always proceed,
        // and otherwise the fallback event is raised.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ||
            alarmScheduler.alarmManager.canScheduleExactAlarms()
        ) {
            // Start time is now: mutableCurrentTime follows the clock only while the screen ticks.
            val startDateTime = LocalDateTime.now(clock)
            val due = dueDateTime.value!!

            // Also checked on the store's latest value, not only on the live data.
            check(alarmScheduler.timerStore.latest()?.isStarted != true) { "Started already" }

            // Measured with the scheduler's clock; the due time must still be in the future, so a
            // due time of 14:45 checked at 14:46 fails.
            val timeUntilFinished = Duration.between(LocalDateTime.now(alarmScheduler.clock), due)
            check(DurationUtils.isPositive(timeUntilFinished)) { "Timer due time is in the past" }

            alarmScheduler.scheduleAlarm(
                Timer(startDateTime, due),
                timeUntilFinished,
            )
        } else {
            mutableExactAlarmFallback.value = true
        }
    }
}
