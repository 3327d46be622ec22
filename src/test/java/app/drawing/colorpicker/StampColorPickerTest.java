/*
 * Tests the brush colour sheet that the editor's colour button opens. It covers material swatches
 * and the shade bar, hex entry, the multi-colour hue stamp and its step, the pinned start page,
 * and picking a colour from the canvas with the loupe. Each test opens a fresh blank drawing with
 * PickerScreens and reaches the StampColorPickerFragment through the sheet's presenter. It then
 * acts on the sheet's views and reads the outcome from the BrushManager's StampColor. After the
 * sheet closes, it also checks the editor's colour buttons.
 */
package app.drawing.colorpicker;

import static app.drawing.colorpicker.PickerScreens.drag;
import static app.drawing.colorpicker.PickerScreens.idle;
import static app.drawing.colorpicker.PickerScreens.openBlankDrawing;
import static app.drawing.colorpicker.PickerScreens.openSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.brush.BrushManager;
import app.colorpicker.palette.editor.PaletteStorage;
import app.colorpicker.presenter.ColorShades;
import app.drawing.pixelselector.PixelSelectorController;
import app.gesture.transform.TransformMapper;
import app.picker.dialog.PickerDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorListSeekBar;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.drawing.views.DrawingView;
import com.dalnono.sketchbook.drawing.views.PixelSelectorView;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampColorPickerTest {

    /**
     * The cast throws ClassCastException if the sheet holds another kind of presenter.
     */
    private static StampColorPickerFragment picker(PickerDialog sheet) {
        return (StampColorPickerFragment) sheet.presenter;
    }

    /**
     * Compares pixels, not drawable instances, because a fresh load of the resource is a different
     * object. Both drawables must be BitmapDrawable or the cast throws.
     */
    private static boolean shows(ImageView view, int drawableId) {
        Bitmap icon = ((BitmapDrawable) view.getContext().getDrawable(drawableId)).getBitmap();
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(icon);
    }

    private static void close(PickerDialog sheet) {
        sheet.dismiss();
        // The editor updates its colour buttons only after the loopers are drained, so assertions
        // that follow a close depend on this idle.
        idle();
    }

    @Test
    public void materialSwatchAndShadeBecomeTheBrushColourShownOnTheColourButton() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        PickerDialog sheet = openSheet(activity, R.id.color_view);
        StampColorPickerFragment picker = picker(sheet);
        View root = sheet.requireView();

        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // On a fresh drawing the sheet has four tabs. Index 2 is Material, and the pager opens on
        // it.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Material", tabs.getTabAt(2).getText().toString());
        assertEquals(2, picker.picker.viewPager.getCurrentItem());

        // Swatches are found by the tag "color_view_" plus their row. Tapping one selects shade 5
        // of that row and sets the shade bar to 5.
        root.findViewWithTag("color_view_9").performClick();
        assertEquals(ColorShades.shades[9][5], tools.color.color);
        ColorListSeekBar shades = root.findViewById(R.id.color_shade_seek_bar);
        assertEquals(5, shades.getProgress());
        // Dragging to 8 sets shades[9][8] as the brush colour at once, while the sheet is still
        // open.
        drag(shades, 8);
        assertEquals(ColorShades.shades[9][8], tools.color.color);

        close(sheet);
        // Once closed, the single-colour button shows the chosen shade, and the multi-colour
        // button is hidden.
        assertEquals(ColorShades.shades[9][8], activity.colorView.getColor());
        assertEquals(View.VISIBLE, activity.colorView.getVisibility());
        assertEquals(View.GONE, activity.multiColorView.getVisibility());
    }

    @Test
    public void everySwatchIsTheMiddleShadeOfItsRow() {
        DrawingActivity activity = openBlankDrawing();
        View root = openSheet(activity, R.id.color_view).requireView();
        ColorListSeekBar shades = root.findViewById(R.id.color_shade_seek_bar);
        // Walks rows 0 to 18. assertEquals on two arrays compares references, so the bar must hold
        // that very row array, not a copy.
        for (int i = 0; i < 19; i++) {
            root.findViewWithTag("color_view_" + i).performClick();
            assertEquals(ColorShades.shades[i][5], activity.getTool().color.color);
            assertEquals(ColorShades.shades[i], shades.colors);
        }
    }

    @Test
    public void hexEntryTakesSixDigitsAndRefusesOthersWithItsToast() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        EditText hex = openSheet(activity, R.id.color_view).requireView().findViewById(R.id.color_edit_text);

        // Six hex digits with no alpha are read as opaque, so "FF8800" becomes 0xFFFF8800.
        hex.setText("FF8800");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0xFFFF8800, tools.color.color);

        // "12G4" has four characters and a non-hex G. The toast is posted, so the loopers are
        // drained before it is read, and the brush keeps the earlier colour.
        hex.setText("12G4");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(activity.getString(R.string.please_enter_valid_color), ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFFF8800, tools.color.color);
    }

    @Test
    public void multiColourPageSendsTheHueStampWithItsStepAndTheButtonShowsIt() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        PickerDialog sheet = openSheet(activity, R.id.color_view);
        StampColorPickerFragment picker = picker(sheet);
        View root = sheet.requireView();
        // Page 3 is the multi-colour page. On it the pin button is INVISIBLE, hidden but still
        // taking its space.
        picker.picker.viewPager.setCurrentItem(3);
        assertEquals(View.INVISIBLE, picker.pinButton.getVisibility());

        // A step of a tenth of the progress: 25 reads as 2.5 px. The drag switches the brush to
        // TYPE_MULTIPLE_COLORS with 360 colours. increase_step then adds 0.1, giving 2.6.
        drag(root.findViewById(R.id.step_seek_bar), 25);
        assertEquals(StampColor.TYPE_MULTIPLE_COLORS, tools.color.type);
        assertEquals(2.5f, tools.color.step, 1e-6f);
        assertEquals(360, tools.color.colors.length);
        assertEquals("2.5 px", ((TextView) root.findViewById(R.id.step_value)).getText().toString());
        root.findViewById(R.id.increase_step).performClick();
        assertEquals(2.6f, tools.color.step, 1e-6f);

        close(sheet);
        // After closing, the multi-colour button replaces the single-colour one. The step is
        // stored as "gradient_step" in the default preferences file, named after the package plus
        // "_preferences".
        assertEquals(View.VISIBLE, activity.multiColorView.getVisibility());
        assertEquals(View.GONE, activity.colorView.getVisibility());
        assertEquals(2.6f, activity.getSharedPreferences(activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getFloat("gradient_step", 0), 1e-6f);
    }

    @Test
    public void thePinnedPageIsTheOneThePickerOpensOn() {
        DrawingActivity activity = openBlankDrawing();
        PickerDialog sheet = openSheet(activity, R.id.color_view);
        StampColorPickerFragment picker = picker(sheet);
        // On page 1 the unpinned outline icon shows. A tap switches it to the filled pin, and the
        // next opening starts on page 1 instead of Material's page 2.
        picker.picker.viewPager.setCurrentItem(1);
        assertTrue(shows(picker.pinButton, R.drawable.ic_pin_outline_black_24));

        picker.pinButton.performClick();
        assertTrue(shows(picker.pinButton, R.drawable.ic_pin_black_24));
        close(sheet);

        assertEquals(1, picker(openSheet(activity, R.id.color_view)).picker.viewPager.getCurrentItem());
    }

    @Test
    public void pickFromScreenTakesTheColourUnderTheLoupe() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        // A red stroke is drawn along document y = 100 from x 40 to 160. Points step 10 apart,
        // with events 50 ms apart after mapping to view coordinates. The brush is then made blue,
        // so only a successful pick can bring red back.
        tools.color = new StampColor(Color.RED);
        DrawingView canvas = activity.drawingView;
        long time = SystemClock.uptimeMillis();
        float[] point = new float[2];
        TransformMapper mapper = new TransformMapper(activity.drawingDocument.transform);
        for (int x = 40; x <= 160; x += 10) {
            mapper.mapToView(x, 100, point);
            int action = x == 40 ? MotionEvent.ACTION_DOWN : x == 160 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.onTouchEvent(MotionEvent.obtain(time, time + (x - 40) * 5, action, point[0], point[1], 0));
        }
        idle();
        tools.color = new StampColor(Color.BLUE);

        PickerDialog sheet = openSheet(activity, R.id.color_view);
        sheet.requireView().findViewById(R.id.pick_pixel).performClick();
        idle();
        // Pick pixel pushes a PixelSelectorController as the last middle controller.
        assertTrue(activity.middleControllers.get(activity.middleControllers.size() - 1) instanceof PixelSelectorController);

        // Pressed on its ring, the loupe stays where it is drawn, and dragged, it keeps the finger's gap.
        PixelSelectorView loupe = activity.findViewById(R.id.pixel_selector_view);
        // The loupe's centre is its position plus its offset. The press lands half a ring radius
        // below that centre.
        float centreX = loupe.position[0] + loupe.offset[0];
        float centreY = loupe.position[1] + loupe.offset[1];
        float gap = loupe.ringRadius / 2;
        loupe.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centreX, centreY + gap, 0));
        assertEquals(centreX, loupe.position[0] + loupe.offset[0], 0.01f);
        assertEquals(centreY, loupe.position[1] + loupe.offset[1], 0.01f);
        // The finger moves to document point (60, 100) and keeps the same gap below it, so the
        // centre comes to rest on the red stroke.
        mapper.mapToView(60, 100, point);
        loupe.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, point[0], point[1] + gap, 0));
        loupe.onTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, point[0], point[1] + gap, 0));
        idle();

        // On release the sampled red becomes the brush colour and the colour button's colour. It
        // is also placed first in the recent palette.
        assertEquals(Color.RED, tools.color.color);
        assertEquals(Color.RED, activity.colorView.getColor());
        assertEquals(Integer.valueOf(Color.RED), PaletteStorage.getRecentPalette().readColors().get(0));
    }
}
