/*
 * Process-wide list of ids that is used only on the main thread: both methods throw
 * RuntimeException on any other thread.
 */
package app.drawing.files;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PendingIds {
    public static final List<Long> ids = new ArrayList<>();

    public static void addId(long id) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new RuntimeException();

        // A duplicate id is ignored; containsId scans the list linearly.
        if (containsId(id)) return;
        ids.add(id);
    }

    public static boolean containsId(long id) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new RuntimeException();

        return ids.contains(id);
    }

}
