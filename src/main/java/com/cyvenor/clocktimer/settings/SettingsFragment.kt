/*
 * Builds the settings screen from a preference XML resource and then adjusts it in code:
 * number-picker summaries, locale lists sorted by display name, click listeners and ringtone
 * launchers. If the navigation arguments name a preference, onResume clicks it once after a short
 * delay, and a saved flag stops that click from repeating after the fragment is recreated. The
 * installed-languages list follows a view model that is scoped to the hosting activity and built
 * by the nested provider classes. onRingtonePicked stores a picked sound on its preference and
 * offers a permission dialog when the sound cannot be read and storage read permission is missing.
 */
package com.cyvenor.clocktimer.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavArgsLazy
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import logging.AppLog
import app.clocktimer.glue.SwitchingConverter
import app.clocktimer.glue.LanguageViewModel
import app.clocktimer.glue.SettingsObserver
import app.prefs.NumberPickerPreferenceFragment
import app.settings.GrantPermissionDialogListener
import app.settings.GrantPermissionListener
import app.settings.LocaleNameComparator
import app.settings.LocaleNameSorter
import app.settings.SettingsCallback
import app.settings.SettingsChangeListener
import app.settings.SettingsFragmentArgs
import com.cyvenor.clocktimer.preference.NumberPickerPreference
import com.cyvenor.clocktimer.preference.RingtonePreference
import com.cyvenor.clocktimer.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

class SettingsFragment : NumberPickerPreferenceFragment() {

    /**
     * Set once the delayed click has been scheduled. It is saved in onSaveInstanceState and
     * restored in onCreate, so a rotation or process restore does not click the preference again.
     */
    var preferenceOpened: Boolean = false

    /**
     * Read lazily from the fragment's arguments bundle. FragmentArgumentsProvider throws if the
     * fragment has no arguments.
     */
    val args: SettingsFragmentArgs by NavArgsLazy(
            SettingsFragmentArgs::class, FragmentArgumentsProvider(this))

    /**
     * All three launchers are registered in property initializers, so registration happens during
     * construction, before the fragment is created, as the Activity Result API requires.
     */
    val announcementRingtonePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), GrantPermissionListener(this))

    val finalCountdownRingtonePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            SettingsCallback(
                    this
            )
    )

    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(),
            SwitchingConverter(
                    4
            ) as ActivityResultCallback<Boolean>
    )

    /**
     * The store, creation extras and factory all come from requireActivity(), so this instance is
     * shared with the activity and with any other fragment that asks that activity's store for
     * LanguageViewModel.
     */
    val languageViewModel: LanguageViewModel by createViewModelLazy(
            LanguageViewModel::class,
            ViewModelStoreProvider(this),
            ActivityStateProvider(this),
            ViewModelFactoryProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation no state exists, so the flag is false and the delayed click runs once.
        preferenceOpened = savedInstanceState?.getBoolean("preference_opened") ?: false
    }

    override fun onResume() {
        super.onResume()

        if (!preferenceOpened) {
            // The click is posted with a 150 ms delay instead of running at once. If the view is
            // null nothing is posted, but the flag below is still set. A null preference key in
            // the arguments returns from the lambda without a click, and an unknown key finds no
            // preference, so performClick is skipped.
            view?.postDelayed(
                    {
                        findPreference<Preference>(
                                args.preference ?: return@postDelayed
                        )?.performClick()
                    }, 150L)
            preferenceOpened = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("preference_opened", preferenceOpened)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, so a recreated view
        // does not stack up observers. Each emitted set replaces the checked values of the
        // multi-select list.
        languageViewModel.languages.observe(
                viewLifecycleOwner,
                SettingsObserver(
                        12
                )
                { languages: Any? ->
                    @Suppress("UNCHECKED_CAST")
                    val languageSet = languages as Set<String>
                    findPreference<MultiSelectListPreference>("pref_installed_languages")?.values =
                            languageSet
                    Unit
                })
    }

    @SuppressLint("MissingPermission")
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML must be inflated before any findPreference call. Every lookup below is
        // null-safe, so a key missing from the XML only skips its setup.
        setPreferencesFromResource(R.xml.pref_settings, rootKey)

        // summaries of the number pickers
        val numberPicker = findPreference<NumberPickerPreference>("pref_default_announcement_interval")
        // The preference asks its summary provider each time the summary is shown, so the text
        // follows value changes without extra listeners.
        val summaryProvider = NumberPickerSummaryProvider()
        numberPicker?.summaryProvider = summaryProvider
        val stepRangePreference = findPreference<NumberPickerPreference>("pref_timer_major_interval")
        val stepRangeSummaryProvider = StepRangeSummaryProvider()
        stepRangePreference?.summaryProvider = stepRangeSummaryProvider

        // sort the installed languages and show their display names
        val languagePreference =
                findPreference<MultiSelectListPreference>("pref_installed_languages")
        languagePreference?.run {
            // Each entry value is parsed as a language tag and sorted with LocaleNameComparator.
            // Both arrays are then rebuilt from the same sorted list, so entries[i] still labels
            // entryValues[i].
            val sortedLocales = entryValues
                    .map { Locale.forLanguageTag(it.toString()) }
                    .sortedWith(LocaleNameComparator())

            // sort locale language tags and their display names by locale name
            entryValues = sortedLocales.map(Locale::toLanguageTag).toTypedArray()
            entries = sortedLocales.map(Locale::getDisplayName).toTypedArray()

            onPreferenceChangeListener = SettingsCallback(
                    this@SettingsFragment)
        }

        // sort the text-to-speech languages, keeping the system language first
        val textToSpeechPreference =
                findPreference<ListPreference>("pref_text_to_speech_language")
        textToSpeechPreference?.run {
            // "system" is removed before parsing and sorting and then put back at index 0 of both
            // arrays, labelled with R.string.lang_system. For example, values system, fr, de
            // become system followed by the two locales in LocaleNameSorter order.
            val sortedLocales = entryValues
                    .filter { it != "system" }
                    .map { Locale.forLanguageTag(it.toString()) }
                    .sortedWith(LocaleNameSorter())

            val languageTagArray =
                    arrayOf("system") + sortedLocales.map(Locale::toLanguageTag)
            entryValues = languageTagArray

            val systemPreference = this@SettingsFragment.resources.getString(R.string.lang_system)

            val languageDisplayArray =
                    arrayOf(systemPreference) + sortedLocales.map(Locale::getDisplayName)
            setEntries(languageDisplayArray)
        }
        val crashCollection =
                findPreference<SwitchPreferenceCompat>("pref_is_crash_collection_enabled")
        // Both handlers are built around this fragment and attached as click listeners, so the
        // preference library calls them when the item is clicked.
        crashCollection?.onPreferenceClickListener = SettingsChangeListener(
                this)
        val resetAnalytics =
                findPreference<Preference>("pref_reset_analytics_data")
        resetAnalytics?.onPreferenceClickListener = GrantPermissionListener(
                this)

        val finalCountdownRingtonePreference =
                findPreference<RingtonePreference>("pref_final_countdown_ringtone")
        // The two ringtone preferences get different launcher objects, each built around this
        // fragment.
        finalCountdownRingtonePreference?.launcher = SettingsCallback(
                this)
        val announcementRingtonePreference =
                findPreference<RingtonePreference>("pref_announcement_ringtone")
        announcementRingtonePreference?.launcher = SettingsChangeListener(
                this)
    }

    fun onRingtonePicked(data: Intent?, key: String?) {
        // The URI of the selected notification sound
        val pickedUri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        val uri = pickedUri ?: Uri.EMPTY
        val context = requireContext()

        // if the picked ringtone can't be read, ask for access to external media
        val result = runCatching {
            // Opening and at once closing a read descriptor only tests readability. Any exception,
            // including the one from a null descriptor, turns result into a failure. The Uri.EMPTY
            // case is excluded below whatever the test returns.
            context.contentResolver.openFileDescriptor(uri, "r")!!.close()
        }
        // The prompt appears only when the read of a picked sound fails (silence is never read)
        // and the permission is also missing. A failed read with the permission granted shows nothing.
        if (result.isFailure && uri != Uri.EMPTY && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppLog.log(context, "External media access requested")
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setMessage(R.string.dialog_message_confirm_grant_permission_external_media)
            builder.setNegativeButton(R.string.button_text_later, null)
            val grantListener = GrantPermissionDialogListener(this)
            builder.setPositiveButton(R.string.button_text_grant_persmissions, grantListener)
            builder.create().show()
        }
        // The URI is stored whether or not the read succeeded or the dialog was shown, so the
        // preference keeps the pick while permission is still pending.
        val preference = findPreference<Preference>(key!!)
        (preference!! as RingtonePreference).setRingtoneUri(uri)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val preferenceKey = preference.key
        // Every preference click is logged with its key before the default handling runs, and the
        // default result is returned unchanged.
        AppLog.logEvent(requireContext(), preferenceKey, "setting")
        return super.onPreferenceTreeClick(preference)
    }

    // producers for the navigation arguments and the activity-scoped view model

    class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle {
            // Throws instead of returning an empty bundle, so a fragment created without arguments
            // fails when args is first read.
            return (fragment.arguments ?: throw IllegalStateException(
                    "Fragment " + fragment + " has null arguments"))
        }
    }

    class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            // requireActivity throws when the fragment is detached, so the view model may only be
            // read while attached. onViewCreated meets this.
            return fragment.requireActivity().viewModelStore
        }
    }

    class ActivityStateProvider(private val fragment: Fragment) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    class NumberPickerSummaryProvider : Preference.SummaryProvider<NumberPickerPreference> {
        override fun provideSummary(preference: NumberPickerPreference): CharSequence {
            // The value both chooses the plural form and fills the format argument. For example,
            // in English 1 selects the "one" form and 5 the "other" form, and both show the
            // number.
            val value = preference.value
            return preference.context.resources.getQuantityString(
                    R.plurals.pref_default_announcement_interval_summary,
                    value,
                    value)
        }
    }

    class StepRangeSummaryProvider : Preference.SummaryProvider<NumberPickerPreference> {
        override fun provideSummary(preference: NumberPickerPreference): CharSequence {
            // Lists the multiples of the step up to 60. For example, 15 gives "15, 30, 45, 60" and
            // 7 gives "7, 14, 21, 28, 35, 42, 49, 56". A value of 0 or less makes step throw
            // IllegalArgumentException, and a value above 60 gives an empty summary.
            val stepSize = preference.value
            return (stepSize..60 step stepSize).joinToString(", ")
        }
    }
}
