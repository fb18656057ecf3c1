/*
 * Lets the user pick a time of day as the countdown's due time in the activity-scoped view model,
 * replacing any minutes-based entry. The dialog opens at the current hour and minute in the
 * device's 12- or 24-hour style, and its OK button is disabled while the view model reports
 * running.
 */
package app.clocktimer.glue

import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import java.time.LocalTime
import java.util.Calendar

/**
 * Dialog used to select time of day.
 */
class TimePickerFragment : DialogFragment(), OnTimeSetListener {

    private val viewModel: CountdownViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.isRunning.observe(this) { running: Boolean? ->
            (dialog as TimePickerDialog).getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isEnabled = !running!!
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c: Calendar = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val is24HourView = DateFormat.is24HourFormat(requireContext())
        return TimePickerDialog(requireContext(), this, hour, minute, is24HourView)
    }

    /**
     * Out-of-range values throw IllegalArgumentException; a started timer throws
     * IllegalStateException before any value changes.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        require(hourOfDay in 0..23)
        require(minute in 0..59)
        check(!viewModel.isStarted)

        // Clearing minutes first leaves the time of day as the only due-time input.
        viewModel.mutableMinutes.value = null
        viewModel.mutableDueTime.value = LocalTime.of(hourOfDay, minute)
    }
}
