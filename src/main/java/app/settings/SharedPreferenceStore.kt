/*
 * Backs SettingsStore with one SharedPreferences: each setting is a delegated property whose prefs
 * helper reads its key and, for a var, writes it. This package's parser, mapper and formatter
 * objects convert stored strings to Ints, Uris and Locales. Each LiveData is built lazily on first
 * access, then reused; several exist only on this class.
 */
package app.settings

import android.content.SharedPreferences
import app.prefs.BooleanGetter
import app.prefs.BooleanSetter
import app.prefs.IntGetter
import app.prefs.IntKeyReader
import app.prefs.IntSetter
import app.prefs.PreferenceDelegate
import prefs.PreferenceKey
import app.prefs.SharedPreferenceLiveData
import prefs.StoredIntFormatter
import app.prefs.IntConverter
import app.prefs.StringKeyReader
import prefs.booleanLiveData
import prefs.booleanPreference
import prefs.floatPreference
import app.prefs.intPreference
import prefs.mappedPreference
import app.prefs.stringPreference

class SharedPreferenceStore(private val preferences: SharedPreferences) : SettingsStore {
    override var adPersonalizationSignalsAllowed by preferences.booleanPreference(
        PreferenceKey.ALLOW_AD_PERSONALIZATION_SIGNALS,
    )

    /**
     * Exists only on this class; callers typed as SettingsStore cannot reach it.
     */
    val adPersonalizationSignalsAllowedLiveData by lazy {
        preferences.booleanLiveData(PreferenceKey.ALLOW_AD_PERSONALIZATION_SIGNALS)
    }

    /**
     * AnnouncementRingtoneMapper turns a null value into the default notification Uri.
     */
    override val announcementRingtone by preferences.mappedPreference(
        PreferenceKey.ANNOUNCEMENT_RINGTONE,
        AnnouncementRingtoneMapper,
    )

    /**
     * Kept as text: the Int default is stringified here, and AnnouncementThresholdParser parses
     * text back, throwing on non-numeric content.
     */
    override val announcementThreshold by stringPreference(preferences,
        "pref_announcement_threshold",
        (PreferenceKey.ANNOUNCEMENT_THRESHOLD.defaultValue as Int).toString(),
        AnnouncementThresholdParser,
        StoredIntFormatter,
    )

    /**
     * AnnouncementVolumeFormatter maps an Int level to a Float volume no higher than 1.
     */
    override val announcementVolume by preferences.floatPreference(
        PreferenceKey.ANNOUNCEMENT_VOLUME,
        AnnouncementVolumeParser,
        AnnouncementVolumeFormatter,
    )

    /**
     * Declared val, so only the IntGetter side is reachable through this property.
     */
    override val defaultAnnouncementInterval by PreferenceDelegate(
        preferences,
        IntGetter(
            "pref_default_announcement_interval",
            PreferenceKey.DEFAULT_ANNOUNCEMENT_INTERVAL.defaultValue as Int,
        ),
        IntSetter("pref_default_announcement_interval"),
    )

    override val finalCountdownRingtone by preferences.mappedPreference(
        PreferenceKey.FINAL_COUNTDOWN_RINGTONE,
        FinalCountdownRingtoneMapper,
    )

    override val finalCountdownRingtonePlayCount by stringPreference(preferences,
        "pref_final_countdown_ringtone_play_count",
        (PreferenceKey.FINAL_COUNTDOWN_RINGTONE_PLAY_COUNT.defaultValue as Int).toString(),
        FinalCountdownPlayCountParser,
        StoredIntFormatter,
    )

    override val finalCountdownVolume by preferences.floatPreference(
        PreferenceKey.FINAL_COUNTDOWN_VOLUME,
        FinalCountdownVolumeParser,
        FinalCountdownVolumeFormatter,
    )

    override var isAnalyticsCollectionEnabled by preferences.booleanPreference(
        PreferenceKey.IS_ANALYTICS_COLLECTION_ENABLED,
    )

    val analyticsCollectionEnabledLiveData by lazy {
        preferences.booleanLiveData(PreferenceKey.IS_ANALYTICS_COLLECTION_ENABLED)
    }

    override var isCrashCollectionEnabled by preferences.booleanPreference(
        PreferenceKey.IS_CRASH_COLLECTION_ENABLED,
    )

    /**
     * Overrides the interface's val with a var so markCustomPermissionsNoticeShown can assign it;
     * reads false while the key is absent.
     */
    override var isCustomPermissionsNoticeShown by PreferenceDelegate(
        preferences,
        BooleanGetter("pref_custom_permissions_notice_shown", false),
        BooleanSetter("pref_custom_permissions_notice_shown"),
    )

    val crashCollectionEnabledLiveData by lazy {
        preferences.booleanLiveData(PreferenceKey.IS_CRASH_COLLECTION_ENABLED)
    }

    override var keepScreenOn by preferences.booleanPreference(PreferenceKey.KEEP_SCREEN_ON)

    /**
     * lazy creates this LiveData on first access and returns the same instance afterwards.
     */
    override val keepScreenOnLiveData by lazy {
        preferences.booleanLiveData(PreferenceKey.KEEP_SCREEN_ON)
    }

    override val textToSpeechLanguage by preferences.mappedPreference(
        PreferenceKey.TEXT_TO_SPEECH_LANGUAGE,
        LanguageLocaleReference,
    )

    /**
     * Given "system" and LanguageLocaleMapper, which shares languagePrefValueToLocale with
     * textToSpeechLanguage's LanguageLocaleReference.
     */
    override val textToSpeechLanguageLiveData by lazy {
        SharedPreferenceLiveData(
            preferences,
            "pref_text_to_speech_language",
            StringKeyReader("system", LanguageLocaleMapper),
        )
    }

    /**
     * Kept as text but exposed as Int: ThemeNightModeParser turns text into Int (null gives the
     * default), and ThemeNightModeFormatter turns Int into its decimal string.
     */
    var themeNightMode by stringPreference(preferences,
        "pref_theme_night_mode",
        (PreferenceKey.THEME_NIGHT_MODE.defaultValue as Int).toString(),
        ThemeNightModeParser,
        ThemeNightModeFormatter,
    )

    /**
     * NonNullIntParser throws on null, so this reader relies on receiving a non-null string.
     */
    val themeNightModeLiveData by lazy {
        SharedPreferenceLiveData(
            preferences,
            "pref_theme_night_mode",
            StringKeyReader(PreferenceKey.THEME_NIGHT_MODE.defaultValue.toString(), NonNullIntParser),
        )
    }

    /**
     * TimerIntervalClamp bounds the interval to 5..60, so 3 becomes 5 and 90 becomes 60.
     */
    override var timerMajorInterval by intPreference(preferences,
        "pref_timer_major_interval",
        PreferenceKey.TIMER_MAJOR_INTERVAL.defaultValue as Int,
        TimerIntervalClamp,
        IntConverter,
    )

    /**
     * Reads the same key as timerMajorInterval, but its IntKeyReader gets only the default, not
     * TimerIntervalClamp.
     */
    override val timerMajorIntervalLiveData by lazy {
        SharedPreferenceLiveData(
            preferences,
            "pref_timer_major_interval",
            IntKeyReader(PreferenceKey.TIMER_MAJOR_INTERVAL.defaultValue as Int),
        )
    }

    override fun markCustomPermissionsNoticeShown() {
        isCustomPermissionsNoticeShown = true
    }
}
