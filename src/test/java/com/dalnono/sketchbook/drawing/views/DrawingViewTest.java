/*
 * Drives the drawing screen with synthetic touch events under Robolectric's native graphics, then
 * checks the layer model, the rendered view, the undo button and the bars. toView maps document
 * coordinates through the document's current transform, so each stroke lands on known document
 * pixels whatever the zoom. touch builds, delivers and recycles one MotionEvent. drawLine chains
 * touches into a timed one-finger gesture and calls idle() so work the gesture queued runs before
 * the caller asserts. Each test starts from openBlankDrawing, so layer counts start at zero.
 */
package com.dalnono.sketchbook.drawing.views;

import static app.drawing.colorpicker.PickerScreens.idle;
import static app.drawing.colorpicker.PickerScreens.openBlankDrawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.drawing.ui.PreviewRenderer;
import app.gesture.transform.TransformMapper;
import app.layers.ui.EditorSession;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.TextLayer;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {

    /** Document point to the drawing view's coordinates through the view transform. */
    private static float[] toView(DrawingActivity activity, float x, float y) {
        // A new two-element array on each call, because the mapper writes x into index 0 and y
        // into index 1, and touch reads exactly those two entries.
        float[] point = new float[2];
        new TransformMapper(activity.drawingDocument.transform).mapToView(x, y, point);
        return point;
    }

    private static void touch(DrawingView view, int action, long downTime, long time, float[] point) {
        // The last argument is the meta state. The event is recycled right after delivery, so the
        // view must not keep a reference to it past onTouchEvent.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, point[0], point[1], 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** One finger from (40, 100) to (160, 100) in document coordinates, lifted after 600 ms. */
    private static void drawLine(DrawingActivity activity) {
        // Every event time is an offset from one down time. Moves arrive every 50 ms and advance
        // 10 document units each, so at i = 12 the finger is at 40 + 12 * 10 = 160; the up comes
        // at 650 ms.
        long down = SystemClock.uptimeMillis();
        touch(activity.drawingView, MotionEvent.ACTION_DOWN, down, down, toView(activity, 40, 100));
        for (int i = 1; i <= 12; i++) {
            touch(activity.drawingView, MotionEvent.ACTION_MOVE, down, down + i * 50, toView(activity, 40 + i * 10, 100));
        }
        touch(activity.drawingView, MotionEvent.ACTION_UP, down, down + 650, toView(activity, 160, 100));
        idle();
    }

    private static int pixel(BitmapLayer layer, int x, int y) {
        Rect bounds = new Rect();
        layer.state.getBounds(bounds);
        // A bitmap layer holds its bitmap at an offset, so document point (x, y) is read at (x -
        // left, y - top); for a layer whose left is 30, document x 40 reads bitmap column 10.
        // Points outside the layer bounds count as 0, so callers can probe anywhere without an
        // out-of-range getPixel.
        return bounds.contains(x, y) ? layer.state.bitmap.getPixel(x - layer.state.left, y - layer.state.top) : 0;
    }

    @Test
    public void oneFingerStrokeLandsOnANewLayerShowsAndIsOneUndoableStep() throws Exception {
        DrawingActivity activity = openBlankDrawing();
        activity.getTool().color = new StampColor(Color.RED);
        LayerManager drawing = activity.drawingDocument.drawing;

        // Stroke time is measured on the wall clock; a stroke ended by lifting is never dropped.
        drawLine(activity);

        // On an empty drawing the stroke creates exactly one bitmap layer, and that layer becomes
        // the selected one.
        assertEquals(1, drawing.layers.size());
        BitmapLayer layer = (BitmapLayer) drawing.layers.get(0);
        assertSame(layer, drawing.getSelectedLayer());
        // Every x from 40 to 160 on row 100 must be exactly red, so the stroke reaches both end
        // points; the point 40 units below must stay empty, which bounds the stroke's width.
        for (int x = 40; x <= 160; x++) {
            assertEquals(Color.RED, pixel(layer, x, 100));
        }
        assertEquals(0, pixel(layer, 100, 140));

        DrawingView view = activity.drawingView;
        // Renders the whole view into an offscreen bitmap and samples the line's midpoint,
        // document (100, 100), mapped into view coordinates and truncated to whole pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] middle = toView(activity, 100, 100);
        // The view scales the drawing with filtering, so the shown colour is red within a step.
        int shown = shot.getPixel((int) middle[0], (int) middle[1]);
        assertTrue(Color.red(shown) > 250 && Color.green(shown) < 5 && Color.blue(shown) < 5);

        // Undo is enabled after the stroke; one undo removes the layer itself, so creating the
        // layer and drawing on it form a single step, and undo is disabled once nothing is left.
        assertTrue(activity.findViewById(R.id.undo).isEnabled());
        assertTrue(activity.topBar.isEnabled());
        activity.findViewById(R.id.undo).performClick();
        idle();
        assertEquals(0, drawing.layers.size());
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
    }

    @Test
    public void eraserOnATextLayerIsRefusedWithItsToast() {
        DrawingActivity activity = openBlankDrawing();
        LayerManager drawing = activity.drawingDocument.drawing;
        TextLayer text = new TextLayer("text");
        drawing.layers.add(text);
        drawing.setSelectedLayer(text);
        // Brush 0 is the tool this test expects to be refused on a text layer.
        activity.getTool().selectBrush(0, null);

        drawLine(activity);

        // The refusal shows the toast, leaves the single text layer, records nothing to undo and
        // leaves both bars enabled.
        assertEquals(activity.getString(R.string.tool_not_work_with_layer), ShadowToast.getTextOfLatestToast());
        assertEquals(1, drawing.layers.size());
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
        assertTrue(activity.topBar.isEnabled() && activity.bottomBar.isEnabled());
    }

    @Test
    public void twoFingersZoomAndPanTheCanvasAndDropTheStartedStroke() {
        DrawingActivity activity = openBlankDrawing();
        DrawingView view = activity.drawingView;
        // Scale and x translation before the gesture, compared against the values after it.
        double scale = activity.drawingDocument.transform.getScaleX();
        double translateX = activity.drawingDocument.transform.getTranslateX();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        // The first finger goes down 20 px left of centre; the second joins 20 ms later, 20 px
        // right of centre.
        touch(view, MotionEvent.ACTION_DOWN, down, down, new float[]{cx - 20, cy});
        // Puts pointer index 1 into the action bits, so the event reports that the second pointer
        // went down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.onTouchEvent(EditorSession.twoFingers(down, down + 20, pointerDown, new float[]{cx - 20, cy}, new float[]{cx + 20, cy}));
        for (int i = 1; i <= 5; i++) {
            // Each step spreads the fingers by 10 px per side and shifts both 4 px right; at i = 5
            // they sit at cx - 50 and cx + 90, so their gap grows from 40 to 140 (zoom in) and
            // their midpoint moves from cx to cx + 20 (pan).
            view.onTouchEvent(EditorSession.twoFingers(down, down + 20 + i * 20, MotionEvent.ACTION_MOVE,
                    new float[]{cx - 20 - i * 10 + i * 4, cy}, new float[]{cx + 20 + i * 10 + i * 4, cy}));
        }
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The second pointer lifts at the positions of the last move, then the first finger lifts
        // 20 ms later.
        view.onTouchEvent(EditorSession.twoFingers(down, down + 140, pointerUp, new float[]{cx - 50, cy}, new float[]{cx + 90, cy}));
        touch(view, MotionEvent.ACTION_UP, down, down + 160, new float[]{cx - 50, cy});
        idle();

        assertTrue(activity.drawingDocument.transform.getScaleX() > scale);
        // The translation must differ by more than 0.5, the delta given to assertNotEquals.
        assertNotEquals(translateX, activity.drawingDocument.transform.getTranslateX(), 0.5);
        // The finger that began a stroke was joined by a second within 500 ms: nothing is drawn.
        assertEquals(0, activity.drawingDocument.drawing.layers.size());
        assertTrue(activity.topBar.isEnabled());
    }

    /**
     * Counts only exact colour matches, so blended edge pixels are left out and a count above 100
     * needs a solid body of that colour.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void brushPreviewDrawsTheSampleStrokeInTheCurrentColour() {
        DrawingActivity activity = openBlankDrawing();
        ImageView previewView = new ImageView(activity);
        PreviewRenderer preview = new PreviewRenderer(activity.getTool(), activity.drawingDocument.previewPool, previewView);
        // The bitmap is taken once from the view's drawable, so the later assertions rely on the
        // renderer redrawing into this same bitmap.
        Bitmap bitmap = ((BitmapDrawable) previewView.getDrawable()).getBitmap();

        activity.getTool().color = new StampColor(Color.RED);
        // reset is called after each colour change, then idle() lets the redraw run.
        preview.reset();
        idle();
        assertTrue(count(bitmap, Color.RED) > 100);

        activity.getTool().color = new StampColor(Color.BLUE);
        preview.reset();
        idle();
        // No red pixel may survive the switch to blue, so reset clears the previous sample before
        // drawing the new one.
        assertEquals(0, count(bitmap, Color.RED));
        assertTrue(count(bitmap, Color.BLUE) > 100);
    }
}
