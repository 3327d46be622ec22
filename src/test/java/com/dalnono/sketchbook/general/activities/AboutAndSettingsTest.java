/*
 * Opens the About and Settings activities under Robolectric. About must show the version text,
 * load the licence page from the app's bundled assets into its WebView and show the action bar. In
 * Settings, a tap on the switch's container toggles the switch and stores the choice through
 * DarkModeStore, which a new DarkModeStore instance then reads back.
 */
package com.dalnono.sketchbook.general.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import app.common.general.settings.prefs.DarkModeStore;

import com.drawing.sketch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {
    @Test
    public void aboutShowsTheVersionAndTheLicencePage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Idles the main looper so work About posts after setup, such as loading the page, runs
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("file:///android_asset/open_source_licenses.html",
                shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(about.getSupportActionBar().isShowing());
    }

    @Test
    public void theDarkModeSwitchStoresItsSetting() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch darkMode = settings.findViewById(R.id.dark_mode_switch);
        // The switch starts unchecked, so the stored dark mode starts off.
        assertFalse(darkMode.isChecked());

        // The click goes to the container rather than the switch, so the container is what must
        // toggle the switch and save the value.
        settings.findViewById(R.id.dark_mode_switch_container).performClick();
        assertTrue(darkMode.isChecked());
        assertTrue(new DarkModeStore().isDarkMode());

        settings.findViewById(R.id.dark_mode_switch_container).performClick();
        assertFalse(new DarkModeStore().isDarkMode());
    }
}
