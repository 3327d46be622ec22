/*
 * Each action clicks a real view and then calls settle, so queued worker work, main-thread work
 * and up to a second of animation have run before the caller asserts anything. composite renders
 * the whole document through PainterBuilder, so tests can check the rendered pixels rather than
 * internal state. near lets blended colours differ by a small rounding amount. dialog and
 * twoFingers support tests that handle dialogs and two-finger gestures.
 */
package app.layers.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.bitmap.LayerTile;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import canvas.painter.builder.PainterBuilder;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

/**
 * A blank 100 x 100 drawing opened in the editor, driven through its own buttons.
 */
public class EditorSession {
    public final DrawingActivity activity;
    public final LayerManager drawing;

    public EditorSession() {
        // Sets a 100 x 100 document size, which the 100-pixel bitmaps in addFilledLayer and
        // composite depend on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("drawing_dimension", new int[]{100, 100});
        activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        settle();
        // Read only after settle, so any setup work that was queued for the worker and main
        // loopers has already run.
        drawing = activity.drawingDocument.drawing;
    }

    /** Runs the worker, the main looper and a second of animations. */
    public static void settle() {
        // The worker is idled first, so anything it posts to the main looper is handled by the
        // main idle that follows.
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The top controller's button. */
    public void tap(int id) {
        // The id is looked up only in the top controller's views, so the popup's own button is the
        // one clicked.
        activity.topController.findViewById(id).performClick();
        settle();
    }

    public void undo() {
        // Fails with a clear message when the undo button is disabled, rather than clicking a
        // button that has nothing to undo.
        if (!activity.undoButton.isEnabled()) throw new AssertionError("nothing to undo");
        click(R.id.undo);
    }

    /** Adds a drawing layer with the add button and fills its left columns up to width. */
    public BitmapLayer addFilledLayer(int color, int width) {
        click(R.id.add_drawing_layer);
        // The add button selects the new layer, so the selected layer is the one just added. The
        // cast assumes it is a bitmap layer.
        BitmapLayer layer = (BitmapLayer) drawing.getSelectedLayer();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Columns 0 to width - 1 are filled over the full height. For example, width 50 fills the
        // left half and leaves the right half transparent.
        canvas.clipRect(0, 0, width, 100);
        canvas.drawColor(color);
        // The pixels are set directly on the layer rather than through an undoable step, so undo
        // never removes this fill.
        layer.state = new LayerTile(100, 100, 0, 0, bitmap);
        return layer;
    }

    /** The document's pixel at (x, 50), background included. */
    public int composite(int x) {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Draws every layer over the background into a fresh bitmap. Only row 50 is sampled.
        new PainterBuilder(drawing, null).build().drawTo(out);
        return out.getPixel(x, 50);
    }

    public static boolean near(int expected, int actual) {
        // Each of alpha, red, green and blue may differ by up to 2, which allows for rounding when
        // layers are blended.
        return Math.abs(Color.alpha(expected) - Color.alpha(actual)) <= 2
                && Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2;
    }

    /** The dialog the editor shows last. */
    public DialogFragment dialog() {
        // Returns the last DialogFragment in the manager's list, or null if none is showing.
        DialogFragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) last = (DialogFragment) f;
        }
        return last;
    }

    /**
     * A touch of two fingers at a and b.
     */
    public static MotionEvent twoFingers(long down, long time, int action, float[] a, float[] b) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {a, b};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // The two pointers get ids 0 and 1 in the order a and b are passed.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Both pointers are in one event with zero meta state and buttons and a precision of 1.
        // For pointer-down or pointer-up actions, the caller must encode the pointer index in the
        // action.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
