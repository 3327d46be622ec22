/*
 * Reads the dark-mode flag from the preferences that AppPrefs gives, returning false when the key
 * was never set.
 */
package app.common.general.settings.prefs;

import android.content.SharedPreferences;

import app.core.storage.AppPrefs;

/**
 * The settings screen's dark-mode switch, stored as "dark_mode" among the app's preferences.
 */
public class DarkModeStore {
    public final SharedPreferences preferences = new AppPrefs().prefs;

    public boolean isDarkMode() {
        return preferences.getBoolean("dark_mode", false);
    }
}
