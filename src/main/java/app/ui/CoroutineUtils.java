package app.ui;

import android.widget.Toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import app.core.storage.ImageRef;

import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

import java.util.List;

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
     * The screen's size in pixels, portrait: {width, height}, for example {1080, 1920}.
     */
    public static int[] getDefaultCanvasSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels)};
    }

    /**
     * Columns of the drawing grids: 3 on phones, 4 on tablets.
     */
    public static int getSpanCount() {
        return SBApplication.getContext().getResources().getBoolean(R.bool.is_phone) ? 3 : 4;
    }

    /**
     * The drawings' ids, which are their timestamps, in list order.
     */
    public static long[] toIdArray(List<ImageRef> drawings) {
        long[] ids = new long[drawings.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = drawings.get(i).timestamp;
        }
        return ids;
    }

    /**
     * Shows a short toast with the given text on the application context.
     */
    public static void showMessage(String message) {
        Toast.makeText(AppContextHolder.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens an e-mail composer with the subject and body; the user picks the recipient.
     */
    public static void sendFeedback(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    /**
     * Opens this app's system settings, where the storage permission that image export needs can
     * be granted; the return comes back under requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Clears what an earlier account left on the device, before another one signs in.
     */
    public static void prepareSignIn() {
        app.auth.AuthUser.INSTANCE.remove();
    }
}
