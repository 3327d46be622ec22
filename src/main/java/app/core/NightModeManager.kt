/*
 * Keeps the chosen theme as a string under the "night_mode" preference and maps it onto an
 * AppCompat night mode. setNightMode stores the value and then applies it, so callers need no
 * separate apply step.
 */
package app.core

import android.os.Build
import app.core.storage.AppPrefs
import androidx.appcompat.app.AppCompatDelegate

class NightModeManager {
    val preferences = AppPrefs()


    fun getNightMode(): String {
        val defaultValue =
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.Q
            ) "follow_system"
            else "enabled"
        return preferences.prefs.getString("night_mode", defaultValue)!!
    }

    fun setNightMode(nightMode: String) {
        preferences.prefs.edit().putString("night_mode", nightMode).apply()
        applyNightMode()
    }

    fun applyNightMode() {
        val nightModeString = getNightMode()
        // Any stored string other than the three known values makes this throw.
        val nightMode = when (nightModeString) {
            "follow_system" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            "disabled" -> AppCompatDelegate.MODE_NIGHT_NO
            "enabled" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> throw RuntimeException()
        }
        // Store the new default mode and let every registered delegate apply it
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}
