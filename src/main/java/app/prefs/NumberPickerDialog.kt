/*
 * Edits a NumberPickerPreference through a NumberPicker in a preference dialog. savedValue is
 * seeded in onCreate, from the preference on first creation or from the saved Bundle after
 * recreation. The picker's listener then keeps it current, so onCreate must run before
 * onBindDialogView and onSaveInstanceState read it. On the positive button the picker loses focus,
 * and when the dialog closes its value is persisted and handed back to the preference.
 */
package app.prefs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.preference.PreferenceDialogFragmentCompat
import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.preference.NumberPickerPreference

class NumberPickerDialog : PreferenceDialogFragmentCompat() {

    lateinit var numberPickerView: NumberPicker
    /**
     * Null only until onCreate sets it.
     */
    var savedValue: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedValue = if (savedInstanceState != null)
            savedInstanceState.getInt(NUMBER_KEY)
        else
            numberPickerPreference.value
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Non-null here because onCreate has already filled it.
        outState.putInt(NUMBER_KEY, savedValue!!)
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val numberPicker = view.findViewById<NumberPicker>(R.id.number_picker)
                ?: throw IllegalStateException("Dialog view must contain a NumberPicker with id @id/number_picker")
        this.numberPickerView = numberPicker
        // Min and max are set before the value so the restored number falls inside the range.
        numberPicker.minValue = numberPickerPreference.minValue
        numberPicker.maxValue = numberPickerPreference.maxValue
        numberPicker.wrapSelectorWheel = numberPickerPreference.wrapSelector
        numberPicker.value = savedValue!!
        // Kept current, so a recreation before confirming restores the value being chosen.
        numberPicker.setOnValueChangedListener { _, _, value -> savedValue = value }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        if (which == DialogInterface.BUTTON_POSITIVE)
            // Taking focus away makes the picker commit any number typed into its text field, so
            // onDialogClosed, which runs afterwards, reads that number.
            numberPickerView.clearFocus()
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Cancelling or dismissing leaves the stored value untouched.
        if (positiveResult) {
            val value = numberPickerView.value
            val preference = numberPickerPreference
            preference.persistValue(value)
            preference.value = value
        }
    }

    /**
     * The base class finds the preference from the "key" argument; a preference of another type
     * makes this cast throw ClassCastException.
     */
    val numberPickerPreference: NumberPickerPreference get() = preference as NumberPickerPreference

    companion object {
        /**
         * Bundle key under which the chosen number survives recreation.
         */
        const val NUMBER_KEY = "NumberPickerPreferenceDialogFragment.number"
    }

}
