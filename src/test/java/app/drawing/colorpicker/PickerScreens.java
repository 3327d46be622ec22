/*
 * Drives the drawing editor under Robolectric the way a hand would. It launches the editor on a
 * 200 by 200 blank page, then taps, drags and reads back views. Every helper that makes the editor
 * post work drains the worker looper and then the main looper before returning, so callers always
 * see a settled screen. The helpers are static and keep no state of their own.
 */
package app.drawing.colorpicker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.picker.dialog.PickerDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

/**
 * Opens the editor on a blank drawing and works its picker sheets as a user does.
 */
public final class PickerScreens {
    private PickerScreens() {
    }

    public static void idle() {
        // The worker looper is drained first, so any result it posts back to the main thread is
        // run by the main-looper idle that follows.
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DrawingActivity openBlankDrawing() {
        // The "drawing_dimension" extra sets the page size, here 200 by 200 pixels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("drawing_dimension", new int[]{200, 200});
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so a view must not keep a reference to it.
        event.recycle();
    }

    /** The shown fragment of that type, or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the button and returns the picker sheet that it opens. */
    public static PickerDialog openSheet(DrawingActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        // Returns null if the click opened no PickerDialog.
        return shown(activity, PickerDialog.class);
    }

    /** The thumb dragged to that position. */
    public static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // On its own, setProgress reports fromUser as false. Calling the listener directly with
        // true makes the change look like a user drag, using the clamped progress the bar actually
        // holds.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getProgress(), true);
    }

    public static int paintedPixels(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting right by 24 keeps only the alpha byte, so any pixel that is not fully
                // transparent counts: 0x01000000 counts, 0x00FFFFFF does not.
                if (bitmap.getPixel(x, y) >>> 24 != 0) count++;
            }
        }
        return count;
    }
}
