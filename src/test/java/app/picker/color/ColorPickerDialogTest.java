/*
 * Tests the colour picker that opens from the layer panel's background row. A known colour is
 * seeded into the recent palette before a blank drawing is opened through PickerScreens. The test
 * then picks that swatch, drags across the colour space view, pins the page and confirms. Finally
 * it checks that the drawing's background took the dragged colour and that the recent palette
 * lists it first.
 */
package app.picker.color;

import static app.drawing.colorpicker.PickerScreens.idle;
import static app.drawing.colorpicker.PickerScreens.openBlankDrawing;
import static app.drawing.colorpicker.PickerScreens.shown;
import static app.drawing.colorpicker.PickerScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.colorpicker.ColorPickerPanel;
import app.colorpicker.palette.editor.PaletteStorage;
import app.core.storage.AppPrefs;
import app.layers.ui.LayerViewHolder;
import app.picker.dialog.PickerFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorSpaceView;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerDialogTest {

    @Test
    public void backgroundColourIsPickedFromRecentColoursAndTheColourSpace() {
        // Seeded before the picker opens, so this colour is the first recent swatch.
        PaletteStorage.getRecentPalette().addRecentColor(0xFF123456);
        DrawingActivity activity = openBlankDrawing();
        activity.findViewById(R.id.layers).performClick();
        idle();
        RecyclerView layers = activity.layerRecyclerView;
        // The background row is the only row with no layer.
        for (int i = 0; i < layers.getChildCount(); i++) {
            LayerViewHolder row = (LayerViewHolder) layers.getChildViewHolder(layers.getChildAt(i));
            if (row.currentLayer == null) row.layerItemView.performClick();
        }
        idle();

        PickerFragment dialog = shown(activity, PickerFragment.class);
        ColorPickerPresenter picker = (ColorPickerPresenter) dialog.presenter;
        // The pixel-pick button is hidden when picking the background colour.
        assertEquals(View.INVISIBLE, dialog.getDialog().findViewById(R.id.pick_pixel).getVisibility());
        // Page 0 is the colour-space panel, which also holds the recent swatches.
        picker.pickerView.viewPager.setCurrentItem(0);
        idle();

        ColorPickerPanel colorSpacePage = (ColorPickerPanel) picker.pickerView.pages[0];
        assertEquals(0xFF123456, colorSpacePage.colorViews.get(0).getColor());
        colorSpacePage.colorViews.get(0).performClick();
        assertEquals(0xFF123456, picker.pickerView.selectedColor);

        ColorSpaceView space = dialog.getDialog().findViewById(R.id.color_picker);
        // While a drag is in progress the pager cannot swipe, so the gesture is not taken as a
        // page change. Swiping is allowed again after the up event.
        touch(space, MotionEvent.ACTION_DOWN, space.svRect.centerX(), space.svRect.centerY());
        assertFalse(picker.pickerView.viewPager.swappable);
        // Moves to the top-right corner of the saturation-value area, one pixel inside, which
        // gives a colour different from the seeded one.
        touch(space, MotionEvent.ACTION_MOVE, space.svRect.right - 1, space.svRect.top + 1);
        touch(space, MotionEvent.ACTION_UP, space.svRect.right - 1, space.svRect.top + 1);
        assertTrue(picker.pickerView.viewPager.swappable);
        int picked = picker.pickerView.selectedColor;
        assertNotEquals(0xFF123456, picked);
        // The picked colour matches the view's own colour and the "new" half of the new/old
        // preview.
        assertEquals(space.getColor(), picked);
        assertEquals(picked, picker.pickerView.newOldView.newColor);

        // Pinning saves the current page, 0, as the default picker page.
        dialog.getDialog().findViewById(R.id.pin_current_page).performClick();
        assertEquals(0, new AppPrefs().getDefaultColorPickerPage(2));

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the dialog's positive button is clicked, the picked colour becomes the background.
        // The recent palette stores it first, with alpha forced to full by OR-ing in 0xFF000000.
        assertEquals(picked, activity.drawingDocument.drawing.state.backgroundColor);
        assertEquals(Integer.valueOf(picked | 0xFF000000), PaletteStorage.getRecentPalette().readColors().get(0));
    }
}
