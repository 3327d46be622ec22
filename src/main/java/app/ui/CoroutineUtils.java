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

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Quadratic Bézier coordinate at t for control values p0, p1 and p2.
     */
    public static float bezierPoint(float p0, float p1, float p2, float t) {
        float u = 1 - t;
        return u * u * p0 + 2 * u * t * p1 + t * t * p2;
    }

    public static boolean isOutOfRange(float value, float min, float max) {
        return value < min || value > max;
    }

    /**
     * Signed angle in radians at (ax, ay) from the direction of (bx, by) to that of (cx, cy).
     */
    public static float angle(float ax, float ay, float bx, float by, float cx, float cy) {
        return (float) (Math.atan2(cy - ay, cx - ax) - Math.atan2(by - ay, bx - ax));
    }

    /**
     * Clears what an earlier account left on the device, before another one signs in.
     */
    public static void prepareSignIn() {
        app.auth.AuthUser.INSTANCE.remove();
    }
}
