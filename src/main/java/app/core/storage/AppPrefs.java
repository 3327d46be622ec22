/*
 * Reads settings from the app's package-named shared preferences file, the same file
 * QueryPurchasesTask writes the premium flag to. Each AppPrefs instance opens the file once, in
 * its constructor.
 */
package app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnono.sketchbook.general.SBApplication;

public class AppPrefs {

    public final SharedPreferences prefs;

    public AppPrefs() {
        Context context = SBApplication.getContext();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when no page has been stored yet.
     */
    public int getDefaultColorPickerPage(int defaultValue) {
        return prefs.getInt("default_color_picker_page", defaultValue);
    }
}
