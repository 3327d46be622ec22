/*
 * Drives the selection tool end to end on a 200 x 200 drawing under Robolectric. Each test opens
 * the activity, adds a red layer and opens the tool through the more dialog. It then clicks the
 * tool's buttons and feeds it touch events at document points mapped into view coordinates.
 * Results are read back as layer pixels and layer counts, and undo is pressed through the activity
 * to check that an action is one step. After every click or gesture the worker looper and the main
 * looper are drained, because the tool's work finishes on both before anything can be asserted.
 */
package app.drawing.controller2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.bitmap.LayerTile;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.ui.dialog.MoreOptionsDialog;
import app.ui.dialog.SelectionModeDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

/**
 * The selection tool, opened from the more button on a red 200 x 200 layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionToolTest {

    /**
     * The activity and the red layer are made afresh by every test through openBlankDrawing and
     * openSelection.
     */
    private DrawingActivity activity;
    private BitmapLayer red;

    /**
     * The worker looper is drained first, so that what its tasks post to the main thread runs in
     * the second of main-looper time that follows.
     */
    private static void idle() {
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openBlankDrawing() {
        // The dimension extra gives a 200 x 200 drawing, which every coordinate in these tests
        // assumes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("drawing_dimension", new int[]{200, 200});
        activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        idle();
    }

    private SelectionController openSelection() {
        openBlankDrawing();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        red = new BitmapLayer(new LayerTile(bitmap));
        // The layer is added and selected directly on the model before the tool opens, so the tool
        // finds it as the selected layer.
        activity.drawingDocument.drawing.layers.add(red);
        activity.drawingDocument.drawing.setSelectedLayer(red);
        return reopen();
    }

    private SelectionController reopen() {
        // Opens the more dialog, then clicks its selection entry; topController is whatever that
        // left on top, and a cast of null stays null, so a tool that refused to open comes back as
        // null.
        activity.findViewById(R.id.more).performClick();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreOptionsDialog) {
                ((MoreOptionsDialog) fragment).getDialog().findViewById(R.id.selection_tool).performClick();
            }
        }
        idle();
        return (SelectionController) activity.topController;
    }

    private void click(int id) {
        // Buttons are looked up in the top controller, so this works only while a tool is open.
        activity.topController.findViewById(id).performClick();
        idle();
    }

    /** Document point to the selection view, which lies over the drawing view. */
    private float[] toView(float x, float y) {
        float[] point = new float[2];
        new TransformMapper(activity.drawingDocument.transform).mapToView(x, y, point);
        return point;
    }

    private static void touch(View view, int action, long down, long time, float[] p) {
        MotionEvent event = MotionEvent.obtain(down, time, action, p[0], p[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger along the document points given. */
    private void drag(SelectionController selection, float... xy) {
        // One ACTION_DOWN at the first point, an ACTION_MOVE for each inner point and an ACTION_UP
        // at the last, timed 20 ms per coordinate index: six numbers such as 50,50,100,100,150,150
        // give a down, one move at 40 ms and an up at 120 ms, while four numbers give only a down
        // and an up.
        long down = SystemClock.uptimeMillis();
        touch(selection.selectionView, MotionEvent.ACTION_DOWN, down, down, toView(xy[0], xy[1]));
        for (int i = 2; i < xy.length - 2; i += 2) {
            touch(selection.selectionView, MotionEvent.ACTION_MOVE, down, down + i * 20, toView(xy[i], xy[i + 1]));
        }
        touch(selection.selectionView, MotionEvent.ACTION_UP, down, down + xy.length * 20, toView(xy[xy.length - 2], xy[xy.length - 1]));
        idle();
    }

    private static int pixel(Layer layer, int x, int y) {
        // A point outside the tile's bounds reads as transparent 0, so a layer whose tile covers
        // only part of the drawing still answers for every drawing point.
        LayerTile tile = ((BitmapLayer) layer).state;
        Rect bounds = new Rect();
        tile.getBounds(bounds);
        return bounds.contains(x, y) ? tile.bitmap.getPixel(x - tile.left, y - tile.top) : 0;
    }

    @Test
    public void copyPutsTheSelectedRectangleOnANewLayerAboveAndOpensIt() {
        SelectionController selection = openSelection();
        click(R.id.square_tool);
        // The drag spans (50,50) to (150,150), which contains the centre (100,100) but not
        // (20,20).
        drag(selection, 50, 50, 100, 100, 150, 150);
        click(R.id.copy);

        List<Layer> layers = activity.drawingDocument.drawing.layers;
        assertEquals(2, layers.size());
        assertSame(red, layers.get(0));
        // The copy holds red at the centre and nothing at (20,20), while the source keeps its
        // pixels and the new layer is opened in the raster editor.
        assertEquals(Color.RED, pixel(layers.get(1), 100, 100));
        assertEquals(0, pixel(layers.get(1), 20, 20));
        assertEquals(Color.RED, pixel(red, 100, 100));
        assertTrue(activity.topController instanceof RasterToolController);
    }

    @Test
    public void cutOfAFreehandLassoIsOneStepThatUndoRestores() {
        SelectionController selection = openSelection();
        // The lasso runs round the square 40..160 and ends one pixel below its start, closing the
        // freehand path; the centre falls inside and the corner (10,10) outside.
        drag(selection, 40, 40, 160, 40, 160, 160, 40, 160, 40, 41);
        click(R.id.cut);

        LayerManager drawing = activity.drawingDocument.drawing;
        assertEquals(2, drawing.layers.size());
        assertEquals(Color.RED, pixel(drawing.layers.get(1), 100, 100));
        assertEquals(0, pixel(red, 100, 100));
        assertEquals(Color.RED, pixel(red, 10, 10));

        // Back leaves the new layer's editor; one undo then takes back the whole cut.
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.undo).performClick();
        idle();
        assertEquals(1, drawing.layers.size());
        assertEquals(Color.RED, pixel(red, 100, 100));
        // The disabled undo button shows the cut was a single step: one undo emptied the history.
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
    }

    @Test
    public void deleteOfAnInvertedEllipseKeepsOnlyTheEllipse() {
        SelectionController selection = openSelection();
        click(R.id.circle_tool);
        // The drag from (50,50) to (150,150) gives the ellipse in that box; after inverting,
        // delete clears everything outside it, so the box corner (52,52) and (10,190) turn
        // transparent while the centre stays red, and delete leaves no tool on top.
        drag(selection, 50, 50, 150, 150);
        click(R.id.invert_selection);
        click(R.id.delete);

        assertNull(activity.topController);
        assertEquals(1, activity.drawingDocument.drawing.layers.size());
        assertEquals(Color.RED, pixel(red, 100, 100));
        assertEquals(0, pixel(red, 52, 52));
        assertEquals(0, pixel(red, 10, 190));
    }

    @Test
    public void modeDialogAddsTheNextShapeAndTheTransformToolMovesTheSelection() {
        SelectionController selection = openSelection();
        click(R.id.square_tool);
        drag(selection, 10, 10, 40, 40);
        click(R.id.selection_mode);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectionModeDialog) {
                ((SelectionModeDialog) fragment).getDialog().findViewById(R.id.add).performClick();
            }
        }
        idle();
        // combineMode is 1 once the add entry is clicked, so the second rectangle joins the first
        // instead of replacing it.
        assertEquals(1, selection.combineMode);
        drag(selection, 60, 10, 90, 40);

        // The transform tool drags both rectangles 100 down before they are deleted.
        click(R.id.transform_tool);
        drag(selection, 50, 50, 50, 100, 50, 150);
        click(R.id.delete);

        // Worked numbers: the rectangles x 10..40 and 60..90, y 10..40, moved 100 down, lie at y
        // 110..140, so (25,125) and (75,125) are cleared while the gap at (50,125) and the old
        // place (25,25) stay red.
        assertEquals(0, pixel(red, 25, 125));
        assertEquals(0, pixel(red, 75, 125));
        assertEquals(Color.RED, pixel(red, 50, 125));
        assertEquals(Color.RED, pixel(red, 25, 25));
    }

    @Test
    public void closeChangesNothingAndAnEmptySelectionShowsItsToast() {
        SelectionController selection = openSelection();
        click(R.id.square_tool);
        drag(selection, 50, 50, 150, 150);
        // Close leaves the tool with the layer untouched.
        click(R.id.close);
        assertNull(activity.topController);
        assertEquals(Color.RED, pixel(red, 100, 100));

        // Reopening starts with no shape drawn, so copy has nothing to take: it shows the toast,
        // closes the tool and adds no layer.
        reopen();
        click(R.id.copy);
        assertEquals(activity.getString(R.string.nothing_is_selected), ShadowToast.getTextOfLatestToast());
        assertNull(activity.topController);
        assertEquals(1, activity.drawingDocument.drawing.layers.size());
    }

    @Test
    public void withoutALayerTheToolSaysSoAndStaysShut() {
        openBlankDrawing();
        // No layer was added or selected, so reopen returns null and the tool shows its toast
        // instead of opening.
        reopen();
        assertNull(activity.topController);
        assertEquals(activity.getString(R.string.no_layer_is_selected_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutFromATextLayerRastersItAndUndoBringsTheTextBack() {
        openBlankDrawing();
        TextLayer text = new TextLayer("text");
        List<Layer> layers = activity.drawingDocument.drawing.layers;
        layers.add(text);
        activity.drawingDocument.drawing.setSelectedLayer(text);
        SelectionController selection = reopen();
        click(R.id.square_tool);
        // The square covers the whole drawing; the cut leaves two bitmap layers, so the text was
        // turned into pixels, and one undo after leaving the editor puts the same TextLayer object
        // back as the only layer.
        drag(selection, 0, 0, 200, 200);
        click(R.id.cut);

        assertEquals(2, layers.size());
        assertTrue(layers.get(0) instanceof BitmapLayer && layers.get(1) instanceof BitmapLayer);
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.undo).performClick();
        idle();
        assertEquals(1, layers.size());
        assertSame(text, layers.get(0));
    }
}
