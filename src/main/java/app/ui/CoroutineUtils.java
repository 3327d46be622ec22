/*
 * Gathers static helpers that unrelated screens share: picker creation by adapter id, toasts and
 * system intents, plane geometry, screen and grid sizes, and bitmap work for layers. newInstance
 * stores COLOR_PICKER under "adapter_id", and create maps an id back to its presenter, so both
 * must agree on the constant values. Toasts and resource lookups use an application-wide context,
 * so they need no activity; the intent helpers take the caller's context or activity.
 */
package app.ui;

import android.widget.Toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.fragment.app.DialogFragment;

import app.bitmap.LayerTile;
import app.core.storage.ImageRef;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.Layer;
import app.drawing.colorpicker.StampColorPickerFragment;
import app.drawing.tools.DrawingToolsFragment;
import app.picker.color.ColorPickerPresenter;
import app.picker.dialog.PickerFragment;
import app.picker.dialog.PickerPresenter;
import canvas.painter.builder.PainterFactory;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

import java.util.List;

/**
 * The app's shared static helpers.
 */
public final class CoroutineUtils {
    /**
     * Adapter ids ("adapter_id") of the presenters that PickerDialog and PickerFragment host.
     */
    public static final int COLOR_PICKER = 0;
    public static final int STAMP_COLOR_PICKER = 1;
    public static final int DRAWING_TOOLS = 2;

    private CoroutineUtils() {
    }

    /**
     * The presenter for the adapter id that a picker host was opened with.
     */
    public static PickerPresenter create(int adapterId, DialogFragment host) {
        // COLOR_PICKER and any unknown id both reach the default branch, so an unexpected id still
        // yields the plain colour picker presenter.
        switch (adapterId) {
            case STAMP_COLOR_PICKER:
                return new StampColorPickerFragment(host);
            case DRAWING_TOOLS:
                return new DrawingToolsFragment(host);
            default:
                return new ColorPickerPresenter(host);
        }
    }

    /**
     * The plain colour picker dialog, opened on oldColor when one is given.
     */
    public static DialogFragment newInstance(Integer oldColor, boolean alpha, boolean hidePickPixel) {
        Bundle args = new Bundle();
        args.putInt("adapter_id", COLOR_PICKER);
        // When oldColor is null the key is left out rather than stored as a sentinel, so a reader
        // can tell "no colour" apart from every real colour, 0 included.
        if (oldColor != null) {
            args.putInt("old_color", oldColor);
        }
        args.putBoolean("alpha", alpha);
        args.putBoolean("hide_pick_pixel", hidePickPixel);
        PickerFragment fragment = new PickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a short toast with the given string on the application context.
     */
    public static void showToast(int resId) {
        Toast.makeText(AppContextHolder.INSTANCE.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Math.hypot avoids overflow in the squares; from (0, 0) to (3, 4) it returns 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * t = 0 gives a, t = 1 gives b, and a t outside 0..1 extrapolates; for a = 2, b = 10, t = 0.25
     * the result is 2 + 8 × 0.25 = 4.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Quadratic Bézier coordinate at t for control values p0, p1 and p2.
     */
    public static float bezierPoint(float p0, float p1, float p2, float t) {
        // u² + 2ut + t² = 1, so the result is a weighted mean of the three values. For p0 = 0, p1
        // = 10, p2 = 20 at t = 0.5 it is 0 + 0.5 × 10 + 0.25 × 20 = 10.
        float u = 1 - t;
        return u * u * p0 + 2 * u * t * p1 + t * t * p2;
    }

    /**
     * Both bounds count as inside, so value == min returns false; NaN fails both comparisons and
     * also counts as inside.
     */
    public static boolean isOutOfRange(float value, float min, float max) {
        return value < min || value > max;
    }

    /**
     * Signed angle in radians at (ax, ay) from the direction of (bx, by) to that of (cx, cy).
     */
    public static float angle(float ax, float ay, float bx, float by, float cx, float cy) {
        // Each atan2 lies in -π..π, so the difference lies in -2π..2π and is not folded back. With
        // a at the origin, b at (1, 0) and c at (0, 1), the result is π/2.
        return (float) (Math.atan2(cy - ay, cx - ax) - Math.atan2(by - ay, bx - ax));
    }

    /**
     * The screen's size in pixels, portrait: {width, height}, for example {1080, 1920}.
     */
    public static int[] getDefaultCanvasSize() {
        // Uses the system resources, not the app's; min and max put the shorter side first in
        // either orientation, so a landscape 1920 × 1080 screen also gives {1080, 1920}.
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
        // The array keeps the list's order, so ids[i] belongs to drawings.get(i); an empty list
        // gives an empty array.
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
    public static void openAppSettings(Activity activity, int requestCode) {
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

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getMaxSize() {
        // Unlike getDefaultCanvasSize the values are not sorted, so which one is larger depends on
        // the metrics at the time of the call.
        DisplayMetrics metrics = SBApplication.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The stamp or texture image with the given drawable name, unscaled.
     */
    public static Bitmap loadBitmap(String id) {
        Resources res = SBApplication.getContext().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, the decoder would scale the image from its drawable folder's density to
        // the screen's, and stamps would change pixel size from device to device.
        options.inScaled = false;
        return BitmapFactory.decodeResource(res,
                res.getIdentifier(id, "drawable", SBApplication.getContext().getPackageName()), options);
    }

    /**
     * Two shades of squares, the backdrop that shows where a layer is transparent.
     */
    public static void drawCheckerboard(Canvas canvas, Resources res) {
        // The square side is 8 dp cut to whole pixels, but at least 1 so the loops always advance;
        // at density 2.75 it is 22 px.
        int size = Math.max(1, (int) (8 * res.getDisplayMetrics().density));
        boolean night = res.getBoolean(R.bool.isNightMode);
        Paint paint = new Paint();
        paint.setColor(night ? 0xFF303030 : 0xFFCCCCCC);
        canvas.drawColor(night ? 0xFF424242 : 0xFFFFFFFF);
        for (int y = 0; y < canvas.getHeight(); y += size) {
            // Odd rows start one square further on and every row steps two squares, so the squares
            // alternate. With size 22, row y = 0 draws at x = 0, 44, 88… and row y = 22 at x = 22,
            // 66…
            for (int x = (y / size % 2) * size; x < canvas.getWidth(); x += 2 * size) {
                canvas.drawRect(x, y, x + size, y + size, paint);
            }
        }
    }

    /**
     * The layer drawn at document size with a plain paint, so its adjustments are left out.
     */
    public static Bitmap renderLayer(Layer layer, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new PainterFactory().createPainterWithPaint(layer, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG))
                .drawTo(bitmap);
        return bitmap;
    }

    /**
     * A drawing layer of the document's size holding the bitmap's used area, with the given
     * adjustments.
     */
    public static BitmapLayer toBitmapLayer(LayerManager document, Bitmap bitmap, ColorAdjustment adjustments) {
        BitmapLayer layer = new BitmapLayer(document.width, document.height);
        // When findContentRect returns null, state stays as the constructor made it, but the
        // adjustments are still set.
        Rect bounds = BitmapUtils.findContentRect(bitmap);
        if (bounds != null) {
            layer.state = new LayerTile(document.width, document.height, bitmap, bounds);
        }
        layer.setAdjustments(adjustments);
        return layer;
    }
}
