/*
 * Tests layer commands directly on a 10 x 10 LayerManager through LayerListManager, with no editor
 * UI, and checks the rendered pixels. apply imitates the history: it takes a step's reverse before
 * running the step, so running that reverse undoes the step. composite renders the document with
 * PainterBuilder and samples row 5. A full-width red layer sits under a blue layer covering 5
 * columns, so x = 2 shows the top layer and x = 8 shows only red.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerActionBase;
import app.drawing.history.commands.LayerListManager;
import app.drawing.history.commands.LayerToggleAction;
import app.drawing.history.commands.MoveLayerAction;
import app.drawing.history.commands.MoveLayerDownAction;
import app.drawing.history.commands.ReplaceLayerAction;
import app.drawing.history.commands.SwapLayersAction;
import app.drawing.history.commands.ToggleLayerFlag;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.sequence.Step;
import app.sequence.TimedStep;
import canvas.painter.builder.PainterBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerCompositeTest {

    private final LayerManager document = new LayerManager(1, 10, 10);
    private final LayerListManager list = new LayerListManager(document);

    /**
     * The bitmap is width x 10, placed at 0,0 in a 10 x 10 tile. Width 5 therefore covers columns
     * 0 to 4 and leaves the rest transparent.
     */
    private static BitmapLayer filled(int color, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return new BitmapLayer(new LayerTile(10, 10, 0, 0, bitmap));
    }

    /** The history's order: the reverse is taken, then the step runs. */
    private static Step apply(Step step) {
        // The copy is taken before run, so it still records the state from before the step.
        // Applying the returned step undoes this one, and that call in turn returns a step that
        // would redo it.
        Step reverse = step.copy();
        step.run();
        return reverse;
    }

    /** Each layer's colour filter carries the hue step's half-unit offset, so channels may be one higher. */
    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 pick out blue, green, red and alpha, and each channel may differ
        // by 1.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 1);
        }
    }

    private int composite(int x) {
        Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        new PainterBuilder(document, null).build().drawTo(out);
        return out.getPixel(x, 5);
    }

    @Test
    public void layerOperationsGiveTheRightCompositeAndUndo() {
        BitmapLayer red = filled(Color.RED, 10);
        BitmapLayer blue = filled(Color.BLUE, 5);
        // The reverse steps are dropped here; each layer added becomes the selected one, so blue,
        // added last, ends up selected.
        apply(list.addLayer(red, 0));
        apply(list.addLayer(blue, 1));
        assertEquals(blue, document.getSelectedLayer());
        assertColor(Color.BLUE, composite(2));
        assertColor(Color.RED, composite(8));

        // Reorder: blue goes under red; undo puts it back on top.
        Step undoMove = apply(new TimedStep(new MoveLayerAction(list, 1, 0), new SwapLayersAction(list, 0, 1)));
        assertColor(Color.RED, composite(2));
        apply(undoMove);
        assertColor(Color.BLUE, composite(2));

        // Hide and show again.
        Step show = apply(new TimedStep(new ToggleLayerFlag(blue), new LayerToggleAction(new LayerActionBase(blue))));
        assertColor(Color.RED, composite(2));
        apply(show);
        assertColor(Color.BLUE, composite(2));

        // Half opacity lets the red below show through.
        Step opaque = apply(new LayerActionBase(blue).changeAdjustments(new ColorAdjustment(0.5f, 0, 0, 100, 0, 0)));
        int mixed = composite(2);
        assertTrue(Color.red(mixed) > 100 && Color.blue(mixed) > 100);
        apply(opaque);
        assertColor(Color.BLUE, composite(2));

        // Merge down: two entries become one; undo splits them again.
        Step split = apply(new TimedStep(new ReplaceLayerAction(list, 1, filled(Color.GREEN, 10)), new MoveLayerDownAction(list, 1)));
        assertEquals(1, document.layers.size());
        assertColor(Color.GREEN, composite(2));
        apply(split);
        assertEquals(2, document.layers.size());
        assertColor(Color.BLUE, composite(2));
        // After splitting, both layers are back with their pixels: blue at x = 2 and red at x = 8.
        assertColor(Color.RED, composite(8));
    }

    @Test
    public void backgroundColourShowsUnderTransparentPixelsUnlessHidden() {
        document.state.backgroundColor = Color.YELLOW;
        apply(list.addLayer(filled(Color.BLUE, 5), 0));
        // x = 8 lies outside the 5-column blue layer, so the yellow background shows.
        assertColor(Color.YELLOW, composite(8));
        document.state.visible = false;
        // With the background hidden, an uncovered pixel is 0, which is fully transparent.
        assertColor(0, composite(8));
    }
}
