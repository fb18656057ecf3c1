/*
 * Exposes one SharedPreferences key as LiveData. While observed, it listens for changes to that
 * key and re-reads it through valueReader. It also re-reads on every activation, so changes made
 * while inactive still arrive. Null results and results equal to the current value are not posted.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class SharedPreferenceLiveData<T>(
        private val sharedPreferences: SharedPreferences,
        private val preferenceKey: String,
        private val valueReader: (SharedPreferences, String) -> T
) : LiveData<T>() {

    /**
     * Kept in a field because SharedPreferences holds listeners only weakly; the same instance is
     * also what onInactive unregisters.
     */
    private val listener = PreferenceChangeListener(this)

    override fun onActive() {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        valueReader.invoke(sharedPreferences, preferenceKey).let {
            // If "5" is already held and "5" is read again, observers are not notified a second
            // time.
            if (it != this.value && it != null) {
                this.value = it
            }
        }
    }

    override fun onInactive() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Re-reads the value when its key changes (a null key, sent on clear from API 30, is ignored).
     */
    class PreferenceChangeListener<T>(
            private val liveData: SharedPreferenceLiveData<T>
    ) : SharedPreferences.OnSharedPreferenceChangeListener {

        override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
            if (key != liveData.preferenceKey) return
            liveData.valueReader.invoke(liveData.sharedPreferences, key).let {
                if (it != liveData.value && it != null) {
                    // Setting value directly is allowed because SharedPreferences delivers change
                    // callbacks on the main thread.
                    liveData.value = it
                }
            }
        }
    }

}
