/*
 * Checks that layer edits built by LayerEditor.cropBitmap can be undone and redone pixel for
 * pixel, and that CommandHistory trims its two lists to a memory budget. Every edit is a Step.
 * apply copies a step before running it, so the copy is the step that reverses it, and passing
 * that reverse through apply again yields the redo. pixel reads the layer's single tile in layer
 * coordinates, so the checks hold however the tile has grown.
 */
package app.drawing.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.model.layers.item.BitmapLayer;
import app.sequence.CompositeStep;
import app.sequence.Step;
import app.sequence.TimedStep;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerHistoryTest {

    /**
     * Fills a whole 100 x 100 bitmap with the colour and leaves cropBitmap to limit it to rect.
     * The returned step changes nothing until it runs.
     */
    private static Step paint(BitmapLayer layer, int color, Rect rect) {
        Bitmap stroke = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(stroke).drawColor(color);
        return new LayerEditor(layer).cropBitmap(new LayerTile(stroke), rect, rect, null);
    }

    private static int pixel(BitmapLayer layer, int x, int y) {
        LayerTile tile = layer.state;
        Rect bounds = new Rect();
        tile.getBounds(bounds);
        // The tile covers only its own bounds, so layer coordinates are shifted by its left and
        // top. A tile at 40, 40 serves layer point 50, 50 from bitmap point 10, 10, and points
        // outside the tile read as transparent.
        return bounds.contains(x, y) ? tile.bitmap.getPixel(x - tile.left, y - tile.top) : Color.TRANSPARENT;
    }

    /** Applies a step the way the history does: the reverse is taken before the step runs. */
    private static Step apply(Step step) {
        Step reverse = step.copy();
        step.run();
        return reverse;
    }

    @Test
    public void undoAndRedoOfARegionEditRestoreThePixels() {
        BitmapLayer layer = new BitmapLayer(100, 100);
        apply(paint(layer, Color.BLUE, new Rect(0, 0, 60, 60)));
        // The red square overlaps the blue one over 40..60. So 50, 50 turns red, 70, 70 is red on
        // an area that was empty, and 20, 20 keeps its blue.
        Step undo = apply(paint(layer, Color.RED, new Rect(40, 40, 80, 80)));
        assertEquals(Color.RED, pixel(layer, 50, 50));
        assertEquals(Color.RED, pixel(layer, 70, 70));
        assertEquals(Color.BLUE, pixel(layer, 20, 20));

        Step redo = apply(undo);
        assertEquals(Color.BLUE, pixel(layer, 50, 50));
        // The undo restores the empty area as well as the blue, so 70, 70 reads transparent again
        // instead of staying red.
        assertEquals(Color.TRANSPARENT, pixel(layer, 70, 70));
        assertEquals(Color.BLUE, pixel(layer, 20, 20));

        apply(redo);
        assertEquals(Color.RED, pixel(layer, 50, 50));
        assertEquals(Color.RED, pixel(layer, 70, 70));
    }

    @Test
    public void undoOfAnEditReachingLeftOfTheContentKeepsOnlyTheCoveredPixels() {
        BitmapLayer layer = new BitmapLayer(100, 100);
        apply(paint(layer, Color.BLUE, new Rect(40, 40, 100, 100)));
        Step undo = apply(paint(layer, Color.RED, new Rect(20, 20, 60, 60)));
        // The edit covers 20 x 20 blue pixels, and that is all the undo step holds.
        assertEquals(20 * 20 * 4, undo.getDuration());
        apply(undo);
        assertEquals(Color.BLUE, pixel(layer, 50, 50));
    }

    @Test
    public void nestedStepsUndoAndAnEraseOnAnEmptyLayerLeavesItEmpty() {
        BitmapLayer layer = new BitmapLayer(100, 100);
        // Even when the edit is wrapped in two CompositeSteps, the copy must reach down to the
        // edit, so the reverse clears the red square.
        Step undo = apply(new CompositeStep(new CompositeStep(paint(layer, Color.RED, new Rect(0, 0, 10, 10)))));
        apply(undo);
        assertEquals(Color.TRANSPARENT, pixel(layer, 5, 5));

        BitmapLayer empty = new BitmapLayer(100, 100);
        // A crop with no source bitmap, run on a layer that holds no pixels, must not create a
        // bitmap.
        new LayerEditor(empty).cropBitmap(null, null, new Rect(0, 0, 10, 10), new Rect()).run();
        assertNull(empty.state.bitmap);
    }

    @Test
    public void historyKeepsUndoAndRedoWithinTheMemoryLimit() {
        CommandHistory history = new CommandHistory();
        // TimedStep's third argument is the cost the history weighs against MEMORY_LIMIT. Integer
        // division keeps three thirds within the limit, so the first three steps fit and the
        // fourth goes over. Undo then holds three entries against redo's one, which is why its
        // oldest entry is dropped.
        long third = CommandHistory.MEMORY_LIMIT / 3;
        Step first = new TimedStep(() -> { }, null, third);
        history.addCommand(history.undoList, first);
        history.addCommand(history.redoList, new TimedStep(() -> { }, null, third));
        history.addCommand(history.undoList, new TimedStep(() -> { }, null, third));
        history.addCommand(history.undoList, new TimedStep(() -> { }, null, third));
        // The oldest entry of the longer list goes first.
        assertEquals(2, history.undoList.size());
        assertEquals(1, history.redoList.size());
        assertTrue(!history.undoList.contains(first));

        // A step over the whole budget empties both lists and is itself dropped.
        history.addCommand(history.undoList, new TimedStep(() -> { }, null, CommandHistory.MEMORY_LIMIT + 1));
        assertEquals(0, history.undoList.size());
        assertEquals(0, history.redoList.size());
    }
}
