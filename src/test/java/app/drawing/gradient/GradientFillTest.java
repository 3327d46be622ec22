/*
 * Drives the fill tool's gradient panel on a 200 x 200 drawing under Robolectric. Each test adds a
 * layer and taps the canvas with the fill tool so a GradientController opens. It then clicks the
 * panel's buttons or sends touch events to its gradient nodes view and transformation handler.
 * Results are read from the preview bitmap through the controller's view-to-local mapper, from the
 * layer's own pixels, and from a screenshot of the drawing view. Gradient handles are in view
 * coordinates, so positions along them are computed from the start and end points the editor
 * holds, and done with undo checks that a fill is one step.
 */
package app.drawing.gradient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.bitmap.LayerTile;
import app.bitmap.TaggedBitmap;
import app.drawing.controller2.GradientController;
import app.gesture.transform.TransformMapper;
import app.layers.ui.EditorSession;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.picker.color.ColorPickerPresenter;
import app.picker.dialog.PickerFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.drawing.gradient.GradientNodesView;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientFillTest {

    /**
     * Worker looper first, then a second of main-looper time, so replies posted by worker tasks
     * run before the test goes on.
     */
    private static void idle() {
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A 200 x 200 drawing with the given layer selected, the fill tool on and blue as its colour. */
    private static DrawingActivity openDrawing(Layer layer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("drawing_dimension", new int[]{200, 200});
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        idle();
        // The layer is put into the model and selected directly, before any tap.
        LayerManager drawing = activity.drawingDocument.drawing;
        drawing.layers.add(layer);
        drawing.setSelectedLayer(layer);
        activity.getTool().selectBrush(1002, null);
        activity.getTool().color = new StampColor(Color.BLUE);
        return activity;
    }

    private static Bitmap halfRed(int width) {
        // The bitmap is 200 high; columns 0..100 are red and the rest stays transparent, so at
        // width 150 the columns 100..150 are left blank.
        Bitmap bitmap = Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 100, 200, red);
        return bitmap;
    }

    private static float[] toView(DrawingActivity activity, float x, float y) {
        float[] point = new float[2];
        new TransformMapper(activity.drawingDocument.transform).mapToView(x, y, point);
        return point;
    }

    private static void tap(View view, float[] point) {
        long down = SystemClock.uptimeMillis();
        // onTouchEvent is called directly rather than dispatched, so the view's own handling runs
        // without parent dispatch or touch listeners; the up follows the down by 50 ms at the same
        // point.
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point[0], point[1], 0);
        view.onTouchEvent(event);
        event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, point[0], point[1], 0);
        view.onTouchEvent(event);
        idle();
    }

    /** Taps the canvas at a drawing point with the fill tool; the fill panel opens there. */
    private static GradientController fillAt(DrawingActivity activity, float x, float y) {
        tap(activity.drawingView, toView(activity, x, y));
        // The cast of a null top controller is null, which is how a tap that opened nothing shows.
        return (GradientController) activity.topController;
    }

    private static GradientEditor editor(GradientController controller) {
        // The nodes view reports to a listener, and that listener is the editor holding the stops,
        // the type and the handle points.
        return (GradientEditor) nodesView(controller).listener;
    }

    private static GradientNodesView nodesView(GradientController controller) {
        return (GradientNodesView) controller.findViewById(R.id.gradient_nodes_view);
    }

    private static int pixel(Layer layer, int x, int y) {
        LayerTile tile = ((BitmapLayer) layer).state;
        Rect bounds = new Rect();
        tile.getBounds(bounds);
        // Outside the tile's bounds a point reads as transparent 0.
        return bounds.contains(x, y) ? tile.bitmap.getPixel(x - tile.left, y - tile.top) : 0;
    }

    private static int screen(DrawingActivity activity, float x, float y) {
        View view = activity.drawingView;
        // The whole drawing view is drawn into a bitmap of its size, so the pixel is what the
        // screen shows at that drawing point, preview included.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] point = toView(activity, x, y);
        return shot.getPixel((int) point[0], (int) point[1]);
    }

    /**
     * The preview pixel at start + t (end - start) + s (that vector turned a quarter), the handles
     * being in view coordinates.
     */
    private static int preview(GradientController controller, float[] start, float[] end, float t, float s) {
        // Worked example: start (100,100) and end (200,100) give dx 100, dy 0; t 0.5, s 0 is
        // (150,100) on the line, and t 0, s 0.5 is (100,150), half the handle length off to the
        // side. That view point is mapped into the output bitmap and rounded to a pixel.
        float dx = end[0] - start[0], dy = end[1] - start[1];
        float[] point = new float[2];
        controller.shaderPair.mapper.mapToLocal(start[0] + dx * t - dy * s, start[1] + dy * t + dx * s, point);
        return controller.gradientHelper.outputBitmap.getPixel(Math.round(point[0]), Math.round(point[1]));
    }

    /**
     * The screen shows layers through their colour adjustments, and gradients are dithered, so a
     * channel may be off by 1.
     */
    private static void assertColor(int expected, int color) {
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha in turn; each may differ by up to
        // 2.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals((expected >>> shift) & 0xFF, (color >>> shift) & 0xFF, 2);
        }
    }

    private static void assertGrey(int expected, int color) {
        // The pixel must be opaque, its red within 12 of the expected level and its blue within 2
        // of its red; green is not compared.
        assertEquals(255, Color.alpha(color));
        assertEquals(expected, Color.red(color), 12);
        assertEquals(Color.red(color), Color.blue(color), 2);
    }

    @Test
    public void fillTapPreviewsTheRegionAndDoneAppliesOneUndoableStep() {
        BitmapLayer layer = new BitmapLayer(new LayerTile(halfRed(200)));
        DrawingActivity activity = openDrawing(layer);

        // (50,100) lies in the red half, so the region found there is the left half.
        GradientController controller = fillAt(activity, 50, 100);
        assertSame(layer, controller.layer);
        // Only the touched red half is filled in the preview, and the layer keeps its pixels.
        assertColor(Color.BLUE, screen(activity, 50, 100));
        // (90,10) is still in the red half and turns blue in the preview, (150,100) in the
        // transparent half stays empty, and the layer itself stays red until done.
        assertEquals(Color.BLUE, controller.gradientHelper.outputBitmap.getPixel(90, 10));
        assertEquals(0, controller.gradientHelper.outputBitmap.getPixel(150, 100));
        assertEquals(Color.RED, pixel(layer, 50, 100));

        controller.findViewById(R.id.done).performClick();
        idle();
        assertNull(activity.topController);
        assertEquals(Color.BLUE, pixel(layer, 50, 100));
        assertEquals(0, pixel(layer, 150, 100));
        assertColor(Color.BLUE, screen(activity, 50, 100));

        // One undo restores red and disables undo, so done added exactly one step.
        activity.findViewById(R.id.undo).performClick();
        idle();
        assertEquals(Color.RED, pixel(layer, 50, 100));
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
    }

    @Test
    public void cancelDropsThePreviewWithNoStep() {
        BitmapLayer layer = new BitmapLayer(new LayerTile(halfRed(200)));
        DrawingActivity activity = openDrawing(layer);

        GradientController controller = fillAt(activity, 50, 100);
        controller.findViewById(R.id.cancel).performClick();
        idle();

        assertNull(activity.topController);
        // Cancel leaves the layer and the screen red and the history empty.
        assertEquals(Color.RED, pixel(layer, 50, 100));
        assertColor(Color.RED, screen(activity, 50, 100));
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
        // The preview's buffers went back to the pool: the tool opens again.
        assertTrue(fillAt(activity, 150, 100) instanceof GradientController);
    }

    @Test
    public void aTapOffTheCanvasOpensNothing() {
        DrawingActivity activity = openDrawing(new BitmapLayer(new LayerTile(halfRed(200))));
        // x = -30 lies left of the 200-wide drawing, so no controller opens and the top bar stays
        // enabled and visible.
        assertNull(fillAt(activity, -30, 100));
        assertTrue(activity.topBar.isEnabled());
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
    }

    @Test
    public void flipFillsTheAreaOutsideTheTouchedRegion() {
        BitmapLayer layer = new BitmapLayer(new LayerTile(halfRed(200)));
        DrawingActivity activity = openDrawing(layer);

        GradientController controller = fillAt(activity, 50, 100);
        // After flip the preview keeps the touched red half red and fills the transparent half
        // with blue.
        controller.findViewById(R.id.flip).performClick();

        assertEquals(Color.RED, controller.gradientHelper.outputBitmap.getPixel(50, 100));
        assertEquals(Color.BLUE, controller.gradientHelper.outputBitmap.getPixel(150, 100));
    }

    @Test
    public void linearAndRadialGradientsRunFromTheStartHandleToTheEndHandle() {
        // A blank layer, so the tapped region is the whole drawing and the gradient alone sets the
        // preview.
        DrawingActivity activity = openDrawing(new BitmapLayer(200, 200));
        GradientController controller = fillAt(activity, 100, 100);
        GradientEditor editor = editor(controller);
        // Clones keep the first handle positions, since the editor's arrays change as the handles
        // move.
        float[] start = editor.startPoint.clone();
        float[] end = editor.endPoint.clone();

        controller.findViewById(R.id.linear_gradient).performClick();
        assertEquals(GradientEditor.GradientType.linearGradient, editor.type);
        assertEquals(View.VISIBLE, nodesView(controller).getVisibility());
        // A linear gradient depends only on t: black at the start and also at s 0.5 to the side,
        // grey 128 at t 0.5 and white at the end.
        assertGrey(0, preview(controller, start, end, 0, 0));
        assertGrey(0, preview(controller, start, end, 0, 0.5f));
        assertGrey(128, preview(controller, start, end, 0.5f, 0));
        assertGrey(255, preview(controller, start, end, 1, 0));

        controller.findViewById(R.id.radial_gradient).performClick();
        // The start handle is the centre and the end handle sets the radius, in every direction.
        assertGrey(0, preview(controller, start, end, 0, 0));
        // In radial mode (0.5,0) and (0,0.5) are both half a radius from the centre, so both read
        // 128.
        assertGrey(128, preview(controller, start, end, 0.5f, 0));
        assertGrey(128, preview(controller, start, end, 0, 0.5f));

        controller.findViewById(R.id.no_gradient).performClick();
        // With no gradient the preview is plain blue, the tool colour, and the stops panel is
        // hidden.
        assertEquals(Color.BLUE, preview(controller, start, end, 0.5f, 0));
        assertEquals(View.GONE, nodesView(controller).getVisibility());
    }

    @Test
    public void plusAddsAMixedStopAndDeletingTheFirstStopMovesTheStart() {
        DrawingActivity activity = openDrawing(new BitmapLayer(200, 200));
        GradientController controller = fillAt(activity, 100, 100);
        GradientEditor editor = editor(controller);
        float[] start = editor.startPoint.clone();
        float[] end = editor.endPoint.clone();
        controller.findViewById(R.id.linear_gradient).performClick();
        View delete = controller.findViewById(R.id.delete);
        // Delete stays disabled while only two stops exist.
        assertFalse(delete.isEnabled());

        // The "+" between the two stops sits halfway along the handle line.
        tap(nodesView(controller), new float[]{(start[0] + end[0]) / 2, (start[1] + end[1]) / 2});
        // The new stop sits at scale 0.5, is selected, and takes the colour halfway between black
        // and white, grey 128.
        assertEquals(3, editor.stops.size());
        assertSame(editor.stops.get(1), editor.selectedStop);
        assertEquals(0.5f, editor.selectedStop.scale, 0.001f);
        assertGrey(128, editor.selectedStop.steps);
        assertTrue(delete.isEnabled());

        // Tapping the start handle selects the first stop, which delete then removes.
        tap(nodesView(controller), start);
        assertSame(editor.stops.get(0), editor.selectedStop);
        delete.performClick();

        // The grey stop is now the first one, and the start handle moved onto it.
        assertEquals(2, editor.stops.size());
        assertEquals(0f, editor.stops.get(0).scale, 0.001f);
        // The start handle moves to the old midpoint, and with two stops left delete is disabled
        // again.
        assertEquals((start[0] + end[0]) / 2, editor.startPoint[0], 0.01f);
        assertFalse(delete.isEnabled());
        // Worked numbers: t 0.5 is the new start, grey 128, and t 1 is white; t 0.25 lies a
        // quarter of the line before the start and, mirrored, reads like t 0.75, halfway from 128
        // to 255, about 191.
        assertGrey(128, preview(controller, start, end, 0.5f, 0));
        assertGrey(255, preview(controller, start, end, 1, 0));
        // Before its new start the gradient mirrors: a quarter of the way it is no longer dark.
        assertGrey(191, preview(controller, start, end, 0.25f, 0));
    }

    @Test
    public void draggingTheLastStopMovesTheEndHandle() {
        DrawingActivity activity = openDrawing(new BitmapLayer(200, 200));
        GradientController controller = fillAt(activity, 100, 100);
        GradientEditor editor = editor(controller);
        float[] start = editor.startPoint.clone();
        float[] end = editor.endPoint.clone();
        controller.findViewById(R.id.linear_gradient).performClick();
        idle();

        View nodes = nodesView(controller);
        long down = SystemClock.uptimeMillis();
        // The down lands on the end handle; four moves of 15 px each carry it up and left, and the
        // up 60 px off leaves it there.
        nodes.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, end[0], end[1], 0));
        for (int i = 1; i <= 4; i++) {
            nodes.onTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, end[0] - i * 15, end[1] - i * 15, 0));
        }
        nodes.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, end[0] - 60, end[1] - 60, 0));

        float[] moved = {end[0] - 60, end[1] - 60};
        // The end handle follows the finger exactly, and the gradient now runs from start to the
        // moved point: white there, grey 128 halfway.
        assertEquals(moved[0], editor.endPoint[0], 0.01f);
        assertEquals(moved[1], editor.endPoint[1], 0.01f);
        assertGrey(255, preview(controller, start, moved, 1, 0));
        assertGrey(128, preview(controller, start, moved, 0.5f, 0));
    }

    @Test
    public void aPinchOnThePanelZoomsTheCanvasWithTheHandles() {
        DrawingActivity activity = openDrawing(new BitmapLayer(200, 200));
        GradientController controller = fillAt(activity, 100, 100);
        GradientEditor editor = editor(controller);
        float[] start = editor.startPoint.clone();
        float[] end = editor.endPoint.clone();
        float[] startOnLayer = new float[2];
        // The start handle's place on the layer is kept to compare with after the zoom.
        controller.shaderPair.mapper.mapToLocal(start[0], start[1], startOnLayer);
        double scale = activity.drawingDocument.transform.getScaleX();

        View handler = controller.findViewById(R.id.drawing_transformation_handler);
        float cx = handler.getWidth() / 2f, cy = handler.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down 20 px left of the handler's centre.
        handler.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        // Pointer index 1 goes in the action's index bits, so the second finger, 20 px right of
        // centre, is reported as a pointer down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        handler.onTouchEvent(EditorSession.twoFingers(down, down + 20, pointerDown, new float[]{cx - 20, cy}, new float[]{cx + 20, cy}));
        // Each move spreads both fingers 10 px outward; after five the gap has grown from 40 to
        // 140 px, 3.5 times, and the fingers lift one after the other at that spread.
        for (int i = 1; i <= 5; i++) {
            handler.onTouchEvent(EditorSession.twoFingers(down, down + 20 + i * 20, MotionEvent.ACTION_MOVE,
                    new float[]{cx - 20 - i * 10, cy}, new float[]{cx + 20 + i * 10, cy}));
        }
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        handler.onTouchEvent(EditorSession.twoFingers(down, down + 140, pointerUp, new float[]{cx - 70, cy}, new float[]{cx + 70, cy}));
        handler.onTouchEvent(MotionEvent.obtain(down, down + 160, MotionEvent.ACTION_UP, cx - 70, cy, 0));

        double zoom = activity.drawingDocument.transform.getScaleX() / scale;
        // The zoom is the transform's x scale against its value before; the handle gap in view
        // pixels must grow by that factor within 1 px, and the start handle must map back to the
        // same layer point within half a pixel.
        assertTrue(zoom > 1.5);
        assertEquals((end[0] - start[0]) * zoom, editor.endPoint[0] - editor.startPoint[0], 1);
        // The handles stay on the same layer pixels, so the gradient keeps its place on the layer.
        float[] movedOnLayer = new float[2];
        controller.shaderPair.mapper.mapToLocal(editor.startPoint[0], editor.startPoint[1], movedOnLayer);
        assertEquals(startOnLayer[0], movedOnLayer[0], 0.5f);
        assertEquals(startOnLayer[1], movedOnLayer[1], 0.5f);
    }

    /** Picks a colour in the open colour dialog, as its pages do, and closes it. */
    private static void pickColor(DrawingActivity activity, int color) {
        // After idling, the dialog is found among the activity's fragments, the last
        // PickerFragment winning, and the colour goes through the presenter's picker view as a
        // page would send it.
        idle();
        PickerFragment dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PickerFragment) dialog = (PickerFragment) fragment;
        }
        ((ColorPickerPresenter) dialog.presenter).pickerView.onColorSelected(color);
        dialog.dismiss();
        idle();
    }

    @Test
    public void theColourButtonRecoloursTheFillAndATappedStopTakesThePickedColour() {
        DrawingActivity activity = openDrawing(new BitmapLayer(200, 200));
        GradientController controller = fillAt(activity, 100, 100);
        GradientEditor editor = editor(controller);
        float[] start = editor.startPoint.clone();
        float[] end = editor.endPoint.clone();

        // Without a gradient the colour button sets the fill colour itself, so the preview halfway
        // is plain green.
        controller.findViewById(R.id.color_button).performClick();
        pickColor(activity, Color.GREEN);
        assertEquals(Color.GREEN, preview(controller, start, end, 0.5f, 0));

        controller.findViewById(R.id.linear_gradient).performClick();
        // The first stop is selected already, so a tap on it opens the colour dialog.
        tap(nodesView(controller), start);
        // The picked red goes to the tapped first stop only: the start reads red while the end
        // stays white.
        pickColor(activity, Color.RED);
        assertEquals(Color.RED, editor.stops.get(0).steps);
        assertColor(Color.RED, preview(controller, start, end, 0, 0));
        assertGrey(255, preview(controller, start, end, 1, 0));
    }

    @Test
    public void doneOnAnImageLayerRasterisesItFirst() {
        // The image is 150 wide: red in columns 0..100 and green from 100 to 150, inside a drawing
        // 200 wide.
        ImageLayer image = new ImageLayer(new TaggedBitmap(halfRed(150)));
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(image.bitmap.bitmap).drawRect(100, 0, 150, 200, green);
        DrawingActivity activity = openDrawing(image);
        LayerManager drawing = activity.drawingDocument.drawing;

        GradientController controller = fillAt(activity, 50, 100);
        controller.findViewById(R.id.done).performClick();
        idle();

        // Done replaced the image layer with one bitmap layer: the red half became blue, the
        // untouched green stays, and x 180 lies beyond the 150-wide image so reads 0.
        Layer raster = drawing.layers.get(0);
        assertTrue(raster instanceof BitmapLayer);
        assertEquals(1, drawing.layers.size());
        assertEquals(Color.BLUE, pixel(raster, 50, 100));
        assertEquals(Color.GREEN, pixel(raster, 120, 100));
        assertEquals(0, pixel(raster, 180, 100));

        activity.findViewById(R.id.undo).performClick();
        idle();
        // Undo restores the very same ImageLayer object.
        assertSame(image, drawing.layers.get(0));
    }
}
