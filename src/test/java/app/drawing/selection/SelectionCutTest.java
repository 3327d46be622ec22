/*
 * Checks that SelectionRenderer lifts the pixels chosen by a PathMask into its mask tile. It also
 * checks that the renderer offers a shadow step that erases those pixels from the layer, for both
 * plain and inverted selections. As in the history, the shadow step is copied before it runs, so
 * the copy puts the pixels back.
 */
package app.drawing.selection;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionCutTest {

    /**
     * Reads the tile in layer coordinates; points outside its bounds read as 0, fully transparent.
     */
    private static int pixel(LayerTile tile, int x, int y) {
        Rect bounds = new Rect();
        tile.getBounds(bounds);
        return bounds.contains(x, y) ? tile.bitmap.getPixel(x - tile.left, y - tile.top) : 0;
    }

    private static BitmapLayer redLayer() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new BitmapLayer(new LayerTile(bitmap));
    }

    @Test
    public void cutTakesTheSelectedPixelsAndErasesThemUndoably() {
        BitmapLayer layer = redLayer();
        PathMask selection = new PathMask();
        selection.applyRect(20, 20, 60, 60);
        SelectionRenderer renderer = new SelectionRenderer(selection, layer, true);

        // The mask holds the red pixels inside 20..60 and nothing outside that area.
        assertEquals(Color.RED, pixel(renderer.mask, 40, 40));
        assertEquals(0, pixel(renderer.mask, 10, 10));

        // Copying before running gives the step that restores the cut pixels.
        Step undo = renderer.shadow.copy();
        renderer.shadow.run();
        assertEquals(0, pixel(layer.state, 40, 40));
        assertEquals(Color.RED, pixel(layer.state, 10, 10));
        undo.run();
        assertEquals(Color.RED, pixel(layer.state, 40, 40));
    }

    @Test
    public void invertedSelectionTakesEverythingOutsideThePath() {
        BitmapLayer layer = redLayer();
        PathMask selection = new PathMask();
        selection.applyRect(20, 20, 60, 60);
        selection.inverted = true;
        SelectionRenderer renderer = new SelectionRenderer(selection, layer, true);
        // Inverted, the mask takes what lies outside the rectangle. Running shadow then clears 80,
        // 80 while 40, 40 stays red.
        assertEquals(0, pixel(renderer.mask, 40, 40));
        assertEquals(Color.RED, pixel(renderer.mask, 10, 10));
        renderer.shadow.run();
        assertEquals(Color.RED, pixel(layer.state, 40, 40));
        assertEquals(0, pixel(layer.state, 80, 80));
    }
}
