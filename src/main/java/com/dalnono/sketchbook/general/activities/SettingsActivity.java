/*
 * A settings screen with a dark-mode switch: tapping its container writes the inverse of the
 * stored flag, then the switch is set from what the store reports. onCreate must bind
 * darkModeSwitch before any tap reaches toggleDarkMode.
 */
package com.dalnono.sketchbook.general.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.common.general.settings.prefs.DarkModeStore;

import com.drawing.sketch.R;

public class SettingsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    public final DarkModeStore darkModePrefs = new DarkModeStore();
    public Switch darkModeSwitch;

    /**
     * Writes the opposite of isDarkMode under the "dark_mode" key, then sets the switch from a
     * fresh isDarkMode read rather than from enable.
     */
    public void toggleDarkMode(View v) {
        boolean enable = !darkModePrefs.isDarkMode();
        darkModePrefs.preferences.edit().putBoolean("dark_mode", enable).apply();
        boolean dark = darkModePrefs.isDarkMode();
        darkModeSwitch.setChecked(dark);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setActionBar(findViewById(R.id.tool_bar));
        darkModeSwitch = findViewById(R.id.dark_mode_switch);
        // Clicks are handled on the container.
        findViewById(R.id.dark_mode_switch_container).setOnClickListener(this::toggleDarkMode);

        // Starts the switch from the stored state.
        boolean dark = darkModePrefs.isDarkMode();
        darkModeSwitch.setChecked(dark);
    }
}
