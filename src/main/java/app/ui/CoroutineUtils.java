package app.ui;

import android.widget.Toast;

/**
 * The app's shared static helpers.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Shows a short toast with the given string on the application context.
     */
    public static void showToast(int resId) {
        Toast.makeText(AppContextHolder.INSTANCE.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
