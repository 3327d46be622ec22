/*
 * Walks the custom palette end to end. From a blank drawing, the colour sheet's edit button starts
 * PaletteEditorActivity, and the test builds the editor from that very intent. In the editor,
 * colours are added and edited through the plain PickerFragment, reordered by dragging a row's
 * handle with synthetic touches, and deleted, with the fragment's colors list checked after each
 * change. Pausing the editor saves the list to the custom PaletteStorage. The drawing's palette
 * page then shows the saved colours, hides the unused swatches and sets the tool colour when one
 * is tapped.
 */
package app.colorpicker.palette.editor;

import static app.drawing.colorpicker.PickerScreens.idle;
import static app.drawing.colorpicker.PickerScreens.openBlankDrawing;
import static app.drawing.colorpicker.PickerScreens.openSheet;
import static app.drawing.colorpicker.PickerScreens.shown;
import static app.drawing.colorpicker.PickerScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.colorpicker.palette.PalettePanel;
import app.drawing.colorpicker.StampColorPickerFragment;
import app.picker.dialog.PickerDialog;
import app.picker.dialog.PickerFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.color_picker.pages.custom_palette.editor.PaletteEditorActivity;
import com.drawing.sketch.R;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteEditorTest {

    /** The plain colour picker that the editor opens, given the hex colour and closed with OK. */
    private static void pick(PaletteEditorActivity editor, String hex) {
        idle();
        PickerFragment picker = shown(editor, PickerFragment.class);
        View pickFromScreen = picker.getDialog().findViewById(R.id.pick_pixel);
        // A picker opened from the editor hides its pick-from-screen control.
        assertEquals(View.INVISIBLE, pickFromScreen.getVisibility());
        EditText field = picker.getDialog().findViewById(R.id.color_edit_text);
        field.setText(hex);
        // Done is sent on the field after the text is set and before OK is pressed, as a user
        // finishing keyboard entry would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so callers idle before
     * looking a row up.
     */
    private static View row(RecyclerView list, int position, int viewId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void paletteEditorAddsEditsReordersAndDeletesAndTheColoursAreSaved() {
        DrawingActivity activity = openBlankDrawing();
        View sheet = openSheet(activity, R.id.color_view).requireView();
        sheet.findViewById(R.id.edit_colors).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaletteEditorActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PaletteEditorActivity> controller =
                Robolectric.buildActivity(PaletteEditorActivity.class, started).setup();
        PaletteEditorActivity editor = controller.get();
        PaletteEditorFragment fragment = shown(editor, PaletteEditorFragment.class);
        View add = editor.findViewById(R.id.add_color);

        add.performClick();
        pick(editor, "336699");
        add.performClick();
        pick(editor, "00AA00");
        add.performClick();
        pick(editor, "FFFFFF");
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Each row shows its colour as # plus six hex digits, in the order the colours were added.
        assertEquals("#336699", ((TextView) row(list, 0, R.id.color_hex_num)).getText().toString());

        row(list, 0, R.id.edit).performClick();
        pick(editor, "AA0000");
        // The edited value is stored with full alpha, 0xFFAA0000, although only six digits were
        // typed.
        assertEquals(0xFFAA0000, fragment.colors.get(0).value);

        // The first row is dragged by its handle below the second.
        View handle = row(list, 0, R.id.drag);
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        // The touch point is the handle's centre, made relative to the list because the events are
        // dispatched to the list itself.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        float rowHeight = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The finger moves down in 15 steps of a tenth of a row, idling between steps, so the drag
        // passes the second row's midpoint and the two rows swap; the release at 1.5 rows matches
        // the last move.
        for (int step = 1; step <= 15; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + rowHeight * step / 10f);
            idle();
        }
        touch(list, MotionEvent.ACTION_UP, x, y + rowHeight * 1.5f);
        idle();
        assertEquals(0xFF00AA00, fragment.colors.get(0).value);
        assertEquals(0xFFAA0000, fragment.colors.get(1).value);

        // After the swap, row 2 holds the white colour added last; deleting it leaves two rows.
        row(list, 2, R.id.delete).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Pausing the editor is what writes the list to storage: the two remaining colours in
        // dragged order, without white.
        controller.pause();
        assertEquals(Arrays.asList(0xFF00AA00, 0xFFAA0000), PaletteStorage.getCustomPalette().readColors());

        // Back in the editor, the brush picker's palette page offers the saved colours.
        shown(activity, PickerDialog.class).dismiss();
        idle();
        // pages[1] of the brush colour picker is the palette page.
        PalettePanel palette = (PalettePanel) ((StampColorPickerFragment) openSheet(activity, R.id.color_view).presenter).picker.pages[1];
        assertEquals(0xFF00AA00, palette.colorViews.get(0).getColor());
        // The page has more swatches than saved colours; the third has no colour and is hidden.
        assertEquals(View.INVISIBLE, palette.colorViews.get(2).getVisibility());
        palette.colorViews.get(1).performClick();
        assertEquals(0xFFAA0000, activity.getTool().color.color);
    }
}
