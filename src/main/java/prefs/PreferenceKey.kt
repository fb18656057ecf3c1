package prefs

import androidx.appcompat.app.AppCompatDelegate

/**
 * The stored settings: each key's name in the shared preferences and the value read while it is
 * unset. pref_settings.xml gives the screen's preferences the same defaults.
 */
enum class PreferenceKey(val key: String, val defaultValue: Any?) {
    ALLOW_AD_PERSONALIZATION_SIGNALS("pref_allow_ad_personalization_signals", false),
    ANNOUNCEMENT_RINGTONE("pref_announcement_ringtone", null),
    ANNOUNCEMENT_THRESHOLD("pref_announcement_threshold", -1),
    ANNOUNCEMENT_VOLUME("pref_announcement_volume", 100),
    DEFAULT_ANNOUNCEMENT_INTERVAL("pref_default_announcement_interval", 5),
    FINAL_COUNTDOWN_RINGTONE("pref_final_countdown_ringtone", null),
    FINAL_COUNTDOWN_RINGTONE_PLAY_COUNT("pref_final_countdown_ringtone_play_count", 1),
    FINAL_COUNTDOWN_VOLUME("pref_final_countdown_volume", 100),
    IS_ANALYTICS_COLLECTION_ENABLED("pref_is_analytics_collection_enabled", true),
    IS_CRASH_COLLECTION_ENABLED("pref_is_crash_collection_enabled", true),
    KEEP_SCREEN_ON("pref_keep_screen_on", false),
    TEXT_TO_SPEECH_LANGUAGE("pref_text_to_speech_language", "system"),
    THEME_NIGHT_MODE("pref_theme_night_mode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED),
    TIMER_MAJOR_INTERVAL("pref_timer_major_interval", 5),
}
