/*
 * Holds an integer setting edited through a dialog, with min, max and wrap-selector settings read
 * from XML styled attributes. Every change goes through persistValue, which stores the value,
 * writes it to SharedPreferences, updates dependent preferences and refreshes the view. When the
 * preference is not persistent, the value survives recreation through the SavedState parcel
 * instead. A shared summary provider can show the current number when showValueAsSummary is set.
 */
package com.cyvenor.clocktimer.preference

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.preference.DialogPreference
import androidx.preference.Preference
import com.cyvenor.clocktimer.R

class NumberPickerPreference @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
		defStyleAttr: Int = TypedValue().run {
			/**
			 * The lookup result in this TypedValue is discarded; the attribute id itself is
			 * returned as defStyleAttr whether or not the theme defines it.
			 */
			context.theme.resolveAttribute(R.attr.numberPickerPreferenceStyle, this, true)
			R.attr.numberPickerPreferenceStyle
		}, defStyleRes: Int = 0): DialogPreference(context, attributeSet, defStyleAttr, defStyleRes)
{
	var value = 0

	var minValue = 0
	var maxValue = 0

	var wrapSelector = false

	init
	{
		context.obtainStyledAttributes(attributeSet, R.styleable.NumberPickerPreference, defStyleAttr, defStyleRes)
				.run {
					minValue = getInt(R.styleable.NumberPickerPreference_minValue, 0)
					maxValue = getInt(R.styleable.NumberPickerPreference_maxValue, 0)
					wrapSelector = getBoolean(R.styleable.NumberPickerPreference_wrapSelectorWheel, false)
					// The summary is only replaced when the attribute is true; otherwise any
					// summary from XML stays.
					if (getBoolean(R.styleable.NumberPickerPreference_showValueAsSummary, false)) summaryProvider =
							SummaryProvider.LAZY_INSTANCE.value

					// The TypedArray must be recycled after the last read.
					recycle()
				}
	}

	// Dependents are notified only when shouldDisableDependents changes between before and after
	// the update; notifyChanged then rebinds the view so the summary shows the new number.
	internal fun persistValue(value: Int)
	{
		val wasBlocking = shouldDisableDependents()

		this.value = value
		persistInt(value)

		val isBlocking = shouldDisableDependents()
		if (isBlocking != wasBlocking) notifyDependencyChange(isBlocking)

		notifyChanged()
	}

	override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, 0)

	// A stored int wins over the XML default; with neither, 0 is used, and the result is persisted
	// again.
	override fun onSetInitialValue(defaultValue: Any?) = persistValue(getPersistedInt((defaultValue ?: 0) as Int))

	override fun onSaveInstanceState(): Parcelable?
	{
		val superState = super.onSaveInstanceState()
		// A persistent value comes back from storage, so only a non-persistent one needs to be
		// parcelled.
		return if (isPersistent) superState
		else
		{
			SavedState(superState).apply {
				value = this@NumberPickerPreference.value
			}
		}
	}

	override fun onRestoreInstanceState(state: Parcelable?)
	{
		// Only an exact SavedState carries a value; anything else is handed to the base class
		// unchanged.
		if (state?.javaClass != SavedState::class.java) super.onRestoreInstanceState(state)
		else
		{
			val s = state as SavedState
			super.onRestoreInstanceState(s.superState)
			// Restoring goes through persistValue so dependents and the summary update as on a
			// normal change.
			persistValue(s.value!!)
		}
	}

	class SavedState: Preference.BaseSavedState
	{
		var value: Int? = null

		override fun writeToParcel(dest: Parcel, flags: Int)
		{
			super.writeToParcel(dest, flags)
			// The value starts as null and must be set before writing, as onSaveInstanceState
			// does.
			dest.writeInt(value!!)
		}

		constructor(source: Parcel): super(source)
		{
			value = source.readInt()
		}

		constructor(superState: Parcelable?): super(superState) {}

		companion object
		{
			@JvmField
			val CREATOR = object : Parcelable.Creator<SavedState>
			{
				override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)
				override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
			}
		}
	}

	class SummaryProvider: Preference.SummaryProvider<NumberPickerPreference>
	{
		override fun provideSummary(preference: NumberPickerPreference): CharSequence = preference.value.toString()

		companion object
		{
			@JvmField
			val LAZY_INSTANCE = lazy { SummaryProvider() }
		}
	}
}
