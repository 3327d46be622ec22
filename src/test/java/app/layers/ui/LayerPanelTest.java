/*
 * Tests the editor's layer panel through EditorSession, with native graphics so the rendered
 * pixels are real. Most tests add a full-width red layer and then a blue layer covering the left
 * half. Pixel x = 20 therefore shows whichever layer is on top, while x = 80 shows only red or the
 * background. Rows are addressed by adapter position: 0 is the background row, whose currentLayer
 * is null, 1 is the bottom layer and 2 the top. Each action is followed by a composite check, and
 * then an undo that must restore the earlier picture.
 */
package app.layers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.layers.ui.EditorSession.near;
import static app.layers.ui.EditorSession.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.drawing.controller2.LayerOpacityController;
import app.model.layers.item.BitmapLayer;

import com.dalnono.sketchbook.drawing.views.LayerWindowLayout;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerPanelTest {

    /**
     * JUnit builds a new test instance for each test, so each test opens its own editor.
     */
    private final EditorSession editor = new EditorSession();

    /**
     * Returns null when the row at that position has not been laid out.
     */
    private LayerViewHolder row(int position) {
        return (LayerViewHolder) editor.activity.layerRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * The options button opens the row's popup as the activity's top controller. The cast assumes
     * it is the opacity popup.
     */
    private LayerOpacityController popup(int position) {
        row(position).moreOptionsButton.performClick();
        settle();
        return (LayerOpacityController) editor.activity.topController;
    }

    /**
     * Sends one single-pointer event timed now, recycles it, and settles so the view's reaction
     * has finished.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    @Test
    public void layersButtonSlidesThePanelInWithARowPerLayerAboveTheBackground() {
        BitmapLayer bottom = editor.addFilledLayer(Color.RED, 100);
        BitmapLayer top = editor.addFilledLayer(Color.BLUE, 50);
        View bar = editor.activity.layerBar;
        // The panel starts hidden.
        assertFalse(editor.activity.isLayerBarVisible());

        editor.click(R.id.layers);
        // A translation of 0 means the panel has slid fully in. After the second click, a
        // translation equal to its width means it has slid fully out to the right.
        assertEquals(0f, bar.getTranslationX(), 0);
        // Three rows: the background plus the two layers.
        assertEquals(3, editor.activity.layerRecyclerView.getChildCount());
        assertNull(row(0).currentLayer);
        assertSame(bottom, row(1).currentLayer);
        assertSame(top, row(2).currentLayer);
        // The top layer is listed at the top, the background row at the bottom.
        assertTrue(row(2).itemView.getTop() < row(1).itemView.getTop());
        assertTrue(row(1).itemView.getTop() < row(0).itemView.getTop());
        // The background row has no options, so its button is hidden but still takes up space.
        assertEquals(View.INVISIBLE, row(0).moreOptionsButton.getVisibility());

        editor.click(R.id.layers);
        assertEquals(bar.getWidth(), bar.getTranslationX(), 0);
    }

    @Test
    public void tapSelectsALayerItsEyeHidesItAndTheBackgroundRowPicksTheBackground() {
        BitmapLayer bottom = editor.addFilledLayer(Color.RED, 100);
        BitmapLayer top = editor.addFilledLayer(Color.BLUE, 50);
        editor.click(R.id.layers);

        // Tapping a layer that is not selected only selects it and opens no popup; tapping the
        // selected layer opens one.
        row(1).layerItemView.performClick();
        settle();
        assertSame(bottom, editor.drawing.getSelectedLayer());
        assertNull(editor.activity.topController);

        row(2).visibilityButton.performClick();
        settle();
        // With blue hidden, x = 20 shows the red layer beneath it. Undo brings blue back.
        assertFalse(top.visible);
        assertTrue(near(Color.RED, editor.composite(20)));
        editor.undo();
        assertTrue(top.visible);
        assertTrue(near(Color.BLUE, editor.composite(20)));

        // The background: the colour picker's answer becomes the colour under every layer.
        bottom.visible = false;
        // The bottom layer was hidden above, so x = 80 shows the background colour alone.
        row(0).layerItemView.performClick();
        settle();
        // The picker dialog's target request code is the key into resultCallbacks. The test
        // delivers the picker's result directly instead of driving the picker itself.
        int request = editor.dialog().getTargetRequestCode();
        editor.activity.resultCallbacks.get(request)
                .onResult(Activity.RESULT_OK, new Intent().putExtra("selected_color", Color.GREEN));
        settle();
        assertTrue(near(Color.GREEN, editor.composite(80)));
        editor.undo();
        // Undoing the colour change brings back white, the blank drawing's background.
        assertTrue(near(Color.WHITE, editor.composite(80)));
    }

    @Test
    public void draggingARowReordersTheLayersUndoably() {
        BitmapLayer bottom = editor.addFilledLayer(Color.RED, 100);
        BitmapLayer top = editor.addFilledLayer(Color.BLUE, 50);
        editor.click(R.id.layers);
        RecyclerView list = editor.activity.layerRecyclerView;
        // The drag helper is the list's first item decoration, and the cast relies on that.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);

        LayerViewHolder dragged = row(2);
        float x = dragged.itemView.getLeft() + 10;
        float y = dragged.itemView.getTop() + 10;
        // The down event gives the helper a touch point to start the drag from.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        helper.startDrag(dragged);
        // The top bar stays disabled while a row is being dragged and is enabled again once it is
        // dropped.
        assertFalse(editor.activity.topBar.isEnabled());
        int height = dragged.itemView.getHeight();
        // Six moves of a quarter row height each carry the top row 1.5 rows down, past the row
        // below it, in small steps.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * height / 4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + 1.5f * height);

        // Index 0 is the bottom of the stack, so blue now lies under red and x = 20 shows red.
        assertSame(top, editor.drawing.getLayer(0));
        assertSame(bottom, editor.drawing.getLayer(1));
        assertTrue(near(Color.RED, editor.composite(20)));
        assertTrue(editor.activity.topBar.isEnabled());
        // A single undo restores the whole drag, so the reorder was recorded as one step.
        editor.undo();
        assertSame(bottom, editor.drawing.getLayer(0));
        assertTrue(near(Color.BLUE, editor.composite(20)));
    }

    @Test
    public void opacityPopupPreviewsAndRecordsOneUndoableStepWhenClosed() {
        BitmapLayer layer = editor.addFilledLayer(Color.BLUE, 100);
        editor.click(R.id.layers);
        // Tapping the selected layer opens its popup.
        row(1).layerItemView.performClick();
        // Opacity is shown as a percentage and cannot go above 100.
        settle();
        LayerOpacityController popup = (LayerOpacityController) editor.activity.topController;
        TextView label = (TextView) popup.findViewById(R.id.opacity_percentage);
        assertEquals("100%", label.getText().toString());
        editor.tap(R.id.increase);
        assertEquals("100%", label.getText().toString());

        // Each tap changes opacity by one point: 100 becomes 99, then 98, and increase brings it
        // back to 99.
        editor.tap(R.id.decrease);
        editor.tap(R.id.decrease);
        assertEquals("98%", label.getText().toString());
        editor.tap(R.id.increase);
        assertEquals("99%", label.getText().toString());
        SeekBar seekBar = popup.opacitySeekbar;
        // The listener is called as if the user had dragged the bar. Progress 49 shows 50%, so the
        // label is the progress plus one.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 49, true);
        assertEquals("50%", label.getText().toString());
        // While the popup is open the layer's stored opacity is unchanged; the value is only
        // applied when the popup closes.
        assertEquals(1f, layer.adjustments.opacity, 0);

        // The number of undo steps before closing shows that the whole popup session adds exactly
        // one step.
        int steps = editor.activity.drawingDocument.historyManager.history.undoList.size();
        LayerWindowLayout window = (LayerWindowLayout) popup.findViewById(R.id.layer_window);
        // A tap on the popup's window area closes it.
        touch(window, MotionEvent.ACTION_DOWN, 1, 1);
        touch(window, MotionEvent.ACTION_UP, 1, 1);
        assertNull(editor.activity.topController);
        assertEquals(0.5f, layer.adjustments.opacity, 0.001);
        assertEquals(steps + 1, editor.activity.drawingDocument.historyManager.history.undoList.size());
        int mixed = editor.composite(20);
        // Half-opaque blue over red leaves both the red and blue channels above 100.
        assertTrue(Color.red(mixed) > 100 && Color.blue(mixed) > 100);
        editor.undo();
        assertEquals(1f, layer.adjustments.opacity, 0);
    }

    @Test
    public void popupDuplicatesMergesClearsAndDeletesEachUndoably() {
        BitmapLayer red = editor.addFilledLayer(Color.RED, 100);
        BitmapLayer blue = editor.addFilledLayer(Color.BLUE, 50);
        editor.click(R.id.layers);

        // The copy goes right above the original.
        popup(2).findViewById(R.id.duplicate).performClick();
        settle();
        assertEquals(3, editor.drawing.layers.size());
        // The original keeps index 1, and a different bitmap layer sits above it at index 2.
        assertSame(blue, editor.drawing.getLayer(1));
        assertNotSame(blue, editor.drawing.getLayer(2));
        assertTrue(editor.drawing.getLayer(2) instanceof BitmapLayer);
        editor.undo();
        assertEquals(2, editor.drawing.layers.size());

        // Merge down makes one layer that looks like both.
        LayerOpacityController bluePopup = popup(2);
        // Merge is offered on the top layer because there is a layer below it.
        assertEquals(View.VISIBLE, bluePopup.findViewById(R.id.merge).getVisibility());
        editor.tap(R.id.merge);
        assertEquals(1, editor.drawing.layers.size());
        assertTrue(near(Color.BLUE, editor.composite(20)));
        assertTrue(near(Color.RED, editor.composite(80)));
        editor.undo();
        assertSame(red, editor.drawing.getLayer(0));
        assertSame(blue, editor.drawing.getLayer(1));

        // The bottom layer cannot merge down.
        assertEquals(View.GONE, popup(1).findViewById(R.id.merge).getVisibility());
        // This popup is on the red bottom layer. Clearing it leaves x = 80 showing the white
        // background.
        editor.tap(R.id.clear);
        assertTrue(near(Color.WHITE, editor.composite(80)));
        editor.undo();
        assertTrue(near(Color.RED, editor.composite(80)));

        // Reopens the popup on the blue layer so that delete acts on blue.
        popup(2);
        editor.tap(R.id.delete);
        assertEquals(1, editor.drawing.layers.size());
        assertTrue(near(Color.RED, editor.composite(20)));
        editor.undo();
        assertSame(blue, editor.drawing.getLayer(1));
        assertTrue(near(Color.BLUE, editor.composite(20)));

        // An empty layer has nothing to clear or edit.
        editor.click(R.id.add_drawing_layer);
        // The newly added layer sits at position 3, above the other rows.
        LayerOpacityController empty = popup(3);
        assertEquals(View.GONE, empty.findViewById(R.id.clear).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.edit).getVisibility());
    }
}
