/*
 * Drives the tool panel of a blank drawing through the PickerScreens helpers. It checks that the
 * buttons pick tools on the BrushManager, and that the seek bars set size, opacity, smudge
 * strength and fill tolerance with matching labels and preview. It also checks that premium tools
 * stay locked until an ad watch time is stored.
 */
package app.drawing.tools;

import static app.drawing.colorpicker.PickerScreens.drag;
import static app.drawing.colorpicker.PickerScreens.idle;
import static app.drawing.colorpicker.PickerScreens.openBlankDrawing;
import static app.drawing.colorpicker.PickerScreens.openSheet;
import static app.drawing.colorpicker.PickerScreens.paintedPixels;
import static app.drawing.colorpicker.PickerScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.brush.BrushManager;
import app.picker.dialog.PickerDialog;
import app.ui.dialog.WatchAdDialogFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {

    /**
     * Opens the picker sheet from the drawing_tool button and takes its presenter as the panel.
     */
    private static DrawingToolsFragment openToolPanel(DrawingActivity activity) {
        return (DrawingToolsFragment) openSheet(activity, R.id.drawing_tool).presenter;
    }

    private static void tap(DrawingToolsFragment panel, int toolId) {
        // Clicks the button inside the panel's host view, then idles so the click's effects are in
        // place before the asserts.
        panel.host.requireView().findViewById(toolId).performClick();
        idle();
    }

    @Test
    public void toolPanelSetsBrushSizeAndOpacitySmudgeStrengthAndFillTolerance() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        DrawingToolsFragment panel = openToolPanel(activity);
        ImageView preview = panel.host.requireView().findViewById(R.id.preview_view);

        tap(panel, R.id.tool_6);
        // Button ids and tool indices differ: tool_6 selects index 5, tool_0 selects 1002 and
        // tool_15 selects 14.
        assertEquals(5, tools.selectedIndex);
        assertEquals(DrawingToolsFragment.ToolMode.BRUSH, panel.toolMode);
        assertEquals("Size", panel.sizeTitle.getText().toString());
        assertEquals("Opacity", panel.opacityTitle.getText().toString());
        int thinStroke = paintedPixels(preview);
        assertTrue(thinStroke > 0);

        // Progress 39 gives a size of 40 px, one above the bar's value, and the thicker brush
        // paints more preview pixels.
        drag(panel.sizeSeekBar, 39);
        idle();
        BrushConfig brush = tools.stroke.brushConfig;
        assertEquals(40, brush.size);
        assertEquals("40 px", panel.sizeValue.getText().toString());
        assertTrue(paintedPixels(preview) > thinStroke);
        // Progress 40 reads as opacity 0.5, and later 70 reads as a smudge flow of 0.8. Both are
        // ten points above the bar's value.
        drag(panel.opacitySeekBar, 40);
        assertEquals(0.5f, brush.opacity, 1e-6f);
        assertEquals("50%", panel.opacityValue.getText().toString());

        tap(panel, R.id.tool_20);
        assertEquals(DrawingToolsFragment.ToolMode.SMUDGE, panel.toolMode);
        assertEquals("Strength", panel.opacityTitle.getText().toString());
        drag(panel.opacitySeekBar, 70);
        assertEquals(0.8f, tools.stroke.brushConfig.flow, 1e-6f);

        // The fill tool uses the size bar for tolerance, hides opacity and draws no stroke
        // preview. Progress 35 gives 0.35, shown as 35%.
        tap(panel, R.id.tool_0);
        assertEquals(1002, tools.selectedIndex);
        assertEquals(DrawingToolsFragment.ToolMode.FILL_TOOL, panel.toolMode);
        assertEquals("Tolerance", panel.sizeTitle.getText().toString());
        assertEquals(View.GONE, panel.opacityContainer.getVisibility());
        drag(panel.sizeSeekBar, 35);
        assertEquals(0.35f, tools.fillSettings.value, 1e-6f);
        assertEquals("35%", panel.sizeValue.getText().toString());
        assertEquals(0, paintedPixels(preview));
    }

    @Test
    public void premiumToolsAreGreyAndOfferTheAdUntilOneHasBeenWatched() {
        DrawingActivity activity = openBlankDrawing();
        BrushManager tools = activity.getTool();
        DrawingToolsFragment panel = openToolPanel(activity);
        // Tool 15 is greyed by a colour filter while tool 14 is not.
        assertNull(panel.toolButtons[14].getColorFilter());
        assertNotNull(panel.toolButtons[15].getColorFilter());

        // Tapping a locked tool offers the ad and keeps the earlier selection, index 3.
        tap(panel, R.id.tool_15);
        assertNotNull(shown(activity, WatchAdDialogFragment.class));
        assertEquals(3, tools.selectedIndex);

        // A rewarded ad opens a day of access, as the ad manager records it.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putLong("premium_ad_watch_time", System.currentTimeMillis()).commit();
        shown(activity, WatchAdDialogFragment.class).dismiss();
        shown(activity, PickerDialog.class).dismiss();
        idle();
        // The panel opened after the watch time is stored shows tool 15 with no filter and lets it
        // be chosen.
        panel = openToolPanel(activity);
        assertNull(panel.toolButtons[15].getColorFilter());
        tap(panel, R.id.tool_15);
        assertEquals(14, tools.selectedIndex);
    }
}
