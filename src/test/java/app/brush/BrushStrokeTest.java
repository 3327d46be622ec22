/*
 * Renders real strokes with native graphics to check where brushes put paint. drawLine selects a
 * slot, sets the colour, builds a StrokeRenderer over a LayerTile and a BitmapPool, and draws a
 * horizontal stroke along y=50 from x=20 to x=80. It returns the dirty rectangle and hands the
 * renderer back through a one-element array, so the caller can read canvasBitmap and must call
 * releaseBuffers. The first test pushes the result through LayerCommand into a BitmapLayer and
 * undoes it with a copied step. The others check the eraser and stamps wrapped in MaskStamp and
 * BlendStamp.
 */
package app.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.bitmap.BitmapPool;
import app.bitmap.LayerTile;
import app.brush.command.impl.LayerCommand;
import app.brush.stamp.BlendStamp;
import app.brush.stamp.MaskStamp;
import app.brush.stamp.PixelBuffer;
import app.brush.stamp.ShapeStamp;
import app.brush.stamp.Stamp;
import app.brush.stroke.BrushState;
import app.brush.stroke.StrokeHolder;
import app.brush.stroke.StrokeRenderer;
import app.drawing.path.segment.QuadSegmentFactory;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.ui.transform.MutableTransform;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushStrokeTest {

    /**
     * The segment factory takes the spacing computed by the selected brush's state, so dab spacing
     * follows the slot's config; pressure is 0.5 at every point.
     */
    private static Rect drawLine(BrushManager brushes, int slot, LayerTile tile, BitmapPool pool, int color, StrokeRenderer[] out) {
        brushes.selectBrush(slot, null);
        // The colour is set after selectBrush and before the renderer is built from brushes.color,
        // so the renderer paints in this colour.
        brushes.color = new StampColor(color);
        BrushState state = brushes.stroke;
        StrokeRenderer renderer = new StrokeRenderer(state, pool, tile,
                new QuadSegmentFactory().create(state.computeSpacing()), brushes.color, 1);
        renderer.startStroke(20, 50, 0.5f);
        renderer.continueStroke(50, 50, 0.5f);
        renderer.continueStroke(70, 50, 0.5f);
        Rect dirty = renderer.endStroke(80, 50, 0.5f);
        out[0] = renderer;
        return dirty;
    }

    /**
     * Converts document coordinates into the layer bitmap, which may start at an offset (left,
     * top); points outside the layer's bounds read as 0, which is transparent.
     */
    private static int pixel(BitmapLayer layer, int x, int y) {
        Rect bounds = new Rect();
        layer.state.getBounds(bounds);
        return bounds.contains(x, y) ? layer.state.bitmap.getPixel(x - layer.state.left, y - layer.state.top) : 0;
    }

    @Test
    public void penStrokeLandsOnTheSelectedLayerInTheChosenColourAndUndoRemovesIt() {
        BrushManager brushes = new BrushManager();
        LayerManager document = new LayerManager(1, 100, 100);
        BitmapLayer layer = new BitmapLayer(100, 100);
        document.layers.add(layer);
        document.setSelectedLayer(layer);
        BitmapPool pool = new BitmapPool(3, 100, 100);

        LayerCommand command = new LayerCommand(document, new MutableTransform(), layer, false);
        command.ignoreDraw = false;
        StrokeRenderer[] renderer = new StrokeRenderer[1];
        // Slot 3 is the pen that starts selected, and the stroke is drawn onto the command's
        // preview tile.
        Rect dirty = drawLine(brushes, 3, command.getPreview(), pool, Color.RED, renderer);
        assertTrue(dirty.contains(20, 50) && dirty.contains(80, 50));

        // The copy is taken before run; running it afterwards brings the pixel at (50,50) back to
        // 0, as the last check shows.
        Step step = command.apply(renderer[0].canvasBitmap, dirty);
        renderer[0].releaseBuffers();
        Step undo = step.copy();
        step.run();
        // Dabs are interpolated along the path, so the line has no gaps.
        for (int x = 20; x <= 80; x++) {
            assertEquals(Color.RED, pixel(layer, x, 50));
        }
        // A point 20 pixels below the line stays clear, so the pen's paint does not reach that
        // far.
        assertEquals(0, pixel(layer, 50, 70));

        undo.run();
        assertEquals(0, pixel(layer, 50, 50));
    }

    @Test
    public void eraserClearsOnlyAlongTheStroke() {
        BrushManager brushes = new BrushManager();
        Bitmap paper = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(paper).drawColor(Color.BLUE);
        StrokeRenderer[] renderer = new StrokeRenderer[1];
        // Slot 0 acts as an eraser: the colour is red, yet the stroke clears alpha along y=50 and
        // leaves the blue at y=80 untouched.
        drawLine(brushes, 0, new LayerTile(paper), new BitmapPool(3, 100, 100), Color.RED, renderer);
        Bitmap result = renderer[0].canvasBitmap;
        assertEquals(0, Color.alpha(result.getPixel(50, 50)));
        assertEquals(Color.BLUE, result.getPixel(50, 80));
        renderer[0].releaseBuffers();
    }

    @Test
    public void wrappedStampsDrawEachDabAtItsOwnPlace() {
        BrushConfig config = new BrushConfig();
        config.size = 8;
        // With config.size 8, each dab covers 8 pixels, so the reads below sample 4 pixels in from
        // each draw position.
        ShapeStamp dab = new ShapeStamp(0, new StampColor(new int[]{Color.RED, Color.BLUE}, 15), config);
        // A texture whose left half is opaque.
        Bitmap texture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(texture).drawRect(0, 0, 50, 100, new Paint());
        // The mask keeps the dab only where the texture is opaque; dabs at x=0 and x=20 both fall
        // in its opaque left half.
        Stamp textured = new MaskStamp(dab, texture, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // startAt sets the path origin at 0, so the dab at x=20 has travelled 20 pixels, past one
        // 15-pixel step, and takes the next colour, blue.
        textured.startAt(0, 0);
        textured.draw(new Canvas(out), 0, 0, 1);
        textured.draw(new Canvas(out), 20, 0, 1);
        // The palette moves on one entry per 15 pixels of path.
        assertEquals(Color.RED, out.getPixel(4, 4));
        assertEquals(Color.BLUE, out.getPixel(24, 4));

        // A smudge dab on the texture's clear half leaves the red under it.
        Bitmap paper = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(paper).drawRect(0, 0, 50, 100, blue);
        StrokeRenderer[] renderer = new StrokeRenderer[1];
        drawLine(new BrushManager(), 3, new LayerTile(paper), new BitmapPool(3, 100, 100), Color.RED, renderer);
        Stamp smudge = new BlendStamp(textured, new StrokeHolder(renderer[0]), paper,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new PixelBuffer(8, 8));
        smudge.startAt(0, 10);
        // Nothing was drawn in out around (64,14) before, so the red found there can only have
        // come through the smudge dab.
        smudge.draw(new Canvas(out), 60, 10, 1);
        assertEquals(Color.RED, out.getPixel(64, 14));
        renderer[0].releaseBuffers();
    }
}
