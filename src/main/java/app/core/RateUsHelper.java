/*
 * Decides whether to ask the user for a rating, keeping its state in the "rate_us.xml"
 * preferences. An instance measures the time from its construction to recordTimeSpent and adds it
 * to a stored running total. shouldAsk says yes once the drawings folder holds 20 or more entries,
 * or once the total reaches three hours. After recordAnswer stores the answer, shouldAsk is false
 * from then on.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;

public class RateUsHelper {
    public final long startTime = System.currentTimeMillis();
    public boolean timeRecorded;

    /**
     * This throws whenever shouldAsk is false, so callers must check first; a second answer
     * therefore also throws.
     */
    public static void recordAnswer(boolean answer) {
        if (!shouldAsk())
            throw new RuntimeException();
        SharedPreferences sharedPrefs =
                SBApplication.getContext().getSharedPreferences("rate_us.xml",
                        Context.MODE_PRIVATE);
        sharedPrefs.edit()
                .putBoolean("has_been_asked", true)
                .putBoolean("happy_user", answer)
                .apply();

    }

    public static boolean shouldAsk() {
        Context context = SBApplication.getContext();
        SharedPreferences sharedPrefs = context.getSharedPreferences("rate_us.xml",
                Context.MODE_PRIVATE);
        if (sharedPrefs.getBoolean("has_been_asked", false))
            return false;
        File file = new File(context.getFilesDir(), "drawings");
        if (file.exists()) {
            // listFiles returns null on an I/O error, and that case counts as empty. Every entry
            // counts, including subfolders.
            File[] files = file.listFiles();
            int size;
            if (files == null) {
                files = new File[]{};
            }
            size = files.length;
            if (size >= 20)
                return true;
        }
        long spent_time = sharedPrefs.getLong("spent_time", 0);
        // Integer division truncates, so 10,799,999 ms gives 2 hours and only 10,800,000 ms or
        // more passes.
        long hours = ((spent_time / 1000) / 60) / 60;
        boolean hoursSpentEnough = hours >= 3;
        return hoursSpentEnough;
    }

    /**
     * Allowed once per instance; a second call throws, so the same session is never added twice.
     */
    public void recordTimeSpent() {
        if (this.timeRecorded)
            throw new IllegalArgumentException();
        else {
            this.timeRecorded = true;
            long spentTime = System.currentTimeMillis() - this.startTime;
            SharedPreferences sharedPrefs =
                    SBApplication.getContext().getSharedPreferences("rate_us.xml",
                            Context.MODE_PRIVATE);
            sharedPrefs.edit()
                    .putLong("spent_time", sharedPrefs
                            .getLong("spent_time", 0) + spentTime)
                    .apply();
        }
    }
}
