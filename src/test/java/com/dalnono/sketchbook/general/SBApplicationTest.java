/*
 * Checks application start: onCreate applies the stored night mode and removes old files from the
 * "Temp Files" cache folder, work that runs on the worker handler, so that handler's looper is
 * idled before asserting. The test then checks that NightModeManager sets the AppCompat default
 * night mode, and that it reports "follow_system" once the preferences are cleared.
 */
package com.dalnono.sketchbook.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatDelegate;

import app.core.NightModeManager;
import app.core.storage.AppPrefs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SBApplicationTest {
    @Test
    public void startAppliesTheStoredThemeAndDropsOldTempFiles() throws Exception {
        SBApplication app = (SBApplication) RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so onCreate can read it.
        new AppPrefs().prefs.edit().putString("night_mode", "enabled").commit();
        File temp = new File(app.getCacheDir(), "Temp Files");
        temp.mkdirs();
        File old = new File(temp, "old.png");
        File fresh = new File(temp, "fresh.png");
        old.createNewFile();
        fresh.createNewFile();
        // The old file is dated six minutes back while the fresh one keeps the current time; the
        // test expects only the old one to be removed.
        old.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);

        app.onCreate();
        shadowOf(SBApplication.workerHandler.getLooper()).idle();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        new NightModeManager().setNightMode("disabled");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Clearing every preference leaves no stored value, so getNightMode falls back to its
        // default.
        new AppPrefs().prefs.edit().clear().commit();
        assertEquals("follow_system", new NightModeManager().getNightMode());
    }
}
