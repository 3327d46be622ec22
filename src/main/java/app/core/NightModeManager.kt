package app.core

import android.os.Build
import android.util.Log
import app.core.storage.AppPrefs
import f.b.c.i_2
import java.lang.ref.WeakReference

class NightModeManager {
    private val preferences = AppPrefs()


    /**
     * Without a stored choice, Q and later follow the system; older releases default to "enabled".
     */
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
        // Any stored string other than these three throws, so only these keys may be written under
        // "night_mode".
        val nightMode = when (nightModeString) {
            "follow_system" -> -1
            "disabled" -> 1
            "enabled" -> 2
            else -> throw RuntimeException()
        }
        // Store the new default mode and let every registered delegate apply it
        if (nightMode != -1 && nightMode != 0 && nightMode != 1 && nightMode != 2 && nightMode != 3) {
            Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode")
        } else if (i_2.e != nightMode) {
            i_2.e = nightMode
            synchronized(i_2.g) {
                for (reference: WeakReference<i_2> in i_2.f_4) {
                    reference.get()?.d()
                }
            }
        }
    }
}
