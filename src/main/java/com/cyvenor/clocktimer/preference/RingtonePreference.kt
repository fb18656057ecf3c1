/*
 * Holds a ringtone Uri setting whose ringtone type and fallback Uri come from the XML ringtoneType
 * attribute. A click builds a system ringtone-picker intent and passes it to an externally
 * supplied launcher; the chosen Uri is expected back through setRingtoneUri, which persists it as
 * a string and updates dependents and the summary. Wherever no Uri has been set, defaultUri is
 * used in its place. Uri.EMPTY means no ringtone: it disables dependents, is sent to the picker as
 * no existing selection, and shows the not-set summary.
 */
package com.cyvenor.clocktimer.preference

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.media.RingtoneManager
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import androidx.preference.Preference
import com.cyvenor.clocktimer.R

class RingtonePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
		defStyleAttr: Int = TypedValue().run {
			context.theme.resolveAttribute(androidx.preference.R.attr.preferenceStyle, this, true)
			/**
			 * When the androidx preferenceStyle does not resolve to a resource, the platform
			 * preference style attribute is used instead.
			 */
			if (this.resourceId == 0) android.R.attr.preferenceStyle
			else R.attr.preferenceStyle
		}, defStyleRes: Int = 0): Preference(context, attrs, defStyleAttr, defStyleRes)
{
	interface RingtonePickerLauncher
	{
		fun launch(intent: Intent)
	}

	var launcher: RingtonePickerLauncher? = null

	// Null until onSetInitialValue or a restore sets it.
	private var ringtoneUri: Uri? = null

	val ringtoneType: Int
	val defaultUri: Uri

	init
	{
		context.obtainStyledAttributes(attrs, R.styleable.RingtonePreference, defStyleAttr, defStyleRes)
				.run {
					// A missing or unrecognised attribute value falls to the else branch: any
					// ringtone type, with the alarm alert Uri as the default.
					when (getString(R.styleable.RingtonePreference_ringtoneType))
					{
						"notification" ->
						{
							ringtoneType = RingtoneManager.TYPE_NOTIFICATION
							defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI
						}

						"alarm" ->
						{
							ringtoneType = RingtoneManager.TYPE_ALARM
							defaultUri = Settings.System.DEFAULT_ALARM_ALERT_URI
						}

						else ->
						{
							ringtoneType = RingtoneManager.TYPE_ALL
							defaultUri = Settings.System.DEFAULT_ALARM_ALERT_URI
						}
					}

					recycle()
				}

		// Unlike NumberPickerPreference, the summary provider is always installed here.
		summaryProvider = SummaryProvider.LAZY_INSTANCE.value
	}

	// Dependents are disabled when the effective Uri is Uri.EMPTY, as well as in any case the base
	// class already disables them.
	override fun shouldDisableDependents(): Boolean = (ringtoneUri ?: defaultUri) == Uri.EMPTY || super.shouldDisableDependents()

	// Dependents are notified only when the disabled state flips; notifyChanged then refreshes the
	// summary.
	internal fun setRingtoneUri(uri: Uri)
	{
		val wasBlocking = shouldDisableDependents()

		this.ringtoneUri = uri
		// Stored as the Uri's string form, which onSetInitialValue parses back.
		persistString(uri.toString())

		val isBlocking = shouldDisableDependents()
		if (isBlocking != wasBlocking) notifyDependencyChange(isBlocking)

		notifyChanged()
	}

	override fun onClick()
	{
		// Without a launcher a click does nothing.
		if (launcher != null)
		{
			val ringtonePickerIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply()
			{
				putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title)
				putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType)

				putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
				putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)

				putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri)

				val expectedRingtone = ringtoneUri ?: defaultUri
				// An empty Uri is sent as a null existing Uri, so the picker starts with no
				// current selection.
				putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (expectedRingtone == Uri.EMPTY) null
				else expectedRingtone)
			}
			launcher?.launch(ringtonePickerIntent)
		}
	}

	override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getString(index)

	// A stored string is used first, then the XML default string; if both are null, defaultUri is
	// used, and the result is persisted.
	override fun onSetInitialValue(defaultValue: Any?) = setRingtoneUri(getPersistedString(defaultValue as String?)?.let { Uri.parse(it) }
			?: defaultUri)

	override fun onSaveInstanceState(): Parcelable?
	{
		val superState = super.onSaveInstanceState()
		return if (isPersistent) superState
		else
		{
			SavedState(superState).apply {
				// The effective Uri is saved, since the lateinit field must be set before
				// writeToParcel reads it.
				ringtoneUri = this@RingtonePreference.ringtoneUri ?: this@RingtonePreference.defaultUri
			}
		}
	}

	override fun onRestoreInstanceState(state: Parcelable?)
	{
		if (state?.javaClass != SavedState::class.java) super.onRestoreInstanceState(state)
		else
		{
			val s = state as SavedState
			super.onRestoreInstanceState(s.superState)
			// Restoring goes through setRingtoneUri so the value is persisted and dependents and
			// the summary update.
			setRingtoneUri(s.ringtoneUri)
		}
	}

	class SavedState: BaseSavedState
	{
		internal lateinit var ringtoneUri: Uri

		override fun writeToParcel(dest: Parcel, flags: Int)
		{
			super.writeToParcel(dest, flags)
			dest.writeString(ringtoneUri.toString())
		}

		constructor(source: Parcel): super(source)
		{
			ringtoneUri = Uri.parse(source.readString())
		}

		constructor(superState: Parcelable?): super(superState) {}

		companion object
		{
			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState>
			{
				override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)
				override fun newArray(size: Int): Array<SavedState?> = kotlin.arrayOfNulls(size)
			}
		}
	}

	class SummaryProvider: Preference.SummaryProvider<RingtonePreference>
	{
		override fun provideSummary(preference: RingtonePreference): CharSequence
		{
			val expectedRingtone = preference.ringtoneUri ?: preference.defaultUri

			// An empty Uri shows the not-set string instead of querying RingtoneManager.
			return if (expectedRingtone == Uri.EMPTY) preference.context.getString(R.string.pref_summary_not_set)
			else
			{
				try
				{
					// An empty title is shown when no Ringtone is returned, and a fixed message
					// when the lookup throws SecurityException.
					RingtoneManager.getRingtone(preference.context, expectedRingtone)?.getTitle(preference.context) ?: ""
				} catch (_: SecurityException)
				{
					"Permission denied"
				}
			}
		}

		companion object
		{
			@JvmField
			val LAZY_INSTANCE = lazy { SummaryProvider() }
		}
	}
}
