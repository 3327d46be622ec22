/*
 * Hands out strictly increasing ids based on the wall clock and is expected to be called on the
 * main thread.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Looper;

public class IdGenerator {
    public long lastId = System.currentTimeMillis();

    public long nextId() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("The currant thread is not the UI thread"));
        }
        long time = System.currentTimeMillis();
        // When the clock has not moved past lastId, the id is lastId + 1; for example, lastId 5000
        // and clock 5000 give 5001, then clock 5200 gives 5200.
        time = time > lastId ? time : lastId + 1;
        lastId = time;
        return time;
    }

    /**
     * Each id comes from nextId in turn, so the array is strictly increasing; n = 0 gives an empty
     * array.
     */
    public long[] nextIds(int n) {
        long[] ids = new long[n];
        for(int i = 0; i < ids.length; ++i) {
            ids[i] = nextId();
        }
        return ids;
    }
}
