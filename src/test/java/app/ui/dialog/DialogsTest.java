/*
 * Tests each result dialog by showing it from a FragmentActivity with a ResultTarget fragment as
 * its target under request code 3, pressing a button or option, and reading what the target
 * recorded. Both show and click drain the main looper afterwards: showing is a fragment commit, so
 * the AlertDialog exists only after the drain, and a press delivers its result only once the
 * queued work has run. The target's codes and data lists grow together, so index n holds the nth
 * delivered result.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drawing.sketch.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The result dialogs, each sending its result to the fragment that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Public and static so the fragment manager can create it through its no-argument constructor.
     */
    public static class ResultTarget extends Fragment {
        public final List<Integer> codes = new ArrayList<>();
        public final List<Intent> data = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Any result arriving under another request code fails the test right here, inside the
            // callback.
            assertEquals(3, requestCode);
            codes.add(resultCode);
            // Stores the intent even when it is null; the cancel test relies on that.
            data.add(intent);
        }
    }

    FragmentActivity activity;
    ResultTarget target;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        target = new ResultTarget();
        // Added by tag only, without a view, and committed at once so it is attached before any
        // dialog names it as target.
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog show(DialogFragment dialog, Bundle args) {
        // Null leaves any arguments the dialog already carries in place, as
        // ConfirmDialog.newInstance sets them.
        if (args != null) dialog.setArguments(args);
        dialog.setTargetFragment(target, 3);
        dialog.show(activity.getSupportFragmentManager(), null);
        idle();
        // Valid only after the drain above; before it the dialog fragment has not created its
        // dialog.
        return (AlertDialog) dialog.getDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void fontDialogReturnsTheChosenFamilyAndStyle() {
        Bundle args = new Bundle();
        args.putString("font_family", "serif");
        args.putString("font_style", "italic");
        FontDialog font = new FontDialog();
        AlertDialog dialog = show(font, args);
        // The family and style arguments preselect spinner positions 3 and 2.
        assertEquals(3, font.fontFamilySpinner.getSelectedItemPosition());
        assertEquals(2, font.styleSpinner.getSelectedItemPosition());

        // The style is changed before the family, so the family change is what redraws the
        // preview.
        font.styleSpinner.setSelection(1);
        font.fontFamilySpinner.setSelection(1);
        // Drains the looper so the spinners' selection listeners have run before the preview is
        // read.
        idle();
        // The family preview keeps the chosen style.
        TextView preview = dialog.findViewById(R.id.preview);
        assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The cast unboxes the stored Integer so the numeric assertEquals overload is used.
        assertEquals(Activity.RESULT_OK, (int) target.codes.get(0));
        assertEquals("monospace", target.data.get(0).getStringExtra("font_family"));
        assertEquals("bold", target.data.get(0).getStringExtra("font_style"));
    }

    @Test
    public void cancellingTheFontDialogSendsCanceledWithoutData() {
        Bundle args = new Bundle();
        args.putString("font_family", "default");
        args.putString("font_style", "normal");
        click(show(new FontDialog(), args), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_CANCELED, (int) target.codes.get(0));
        // Cancel delivers RESULT_CANCELED with a null intent.
        assertNull(target.data.get(0));
    }

    @Test
    public void textDialogReturnsTheEditedTextAndCancelSendsNothing() {
        Bundle args = new Bundle();
        args.putString("text", "Hello");
        AlertDialog dialog = show(new TextInputDialog(), args);
        EditText field = dialog.findViewById(R.id.edit_text);
        assertEquals("Hello", field.getText().toString());
        field.setText("Hello world");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hello world", target.data.get(0).getStringExtra("text"));

        click(show(new TextInputDialog(), args), DialogInterface.BUTTON_NEGATIVE);
        // Unlike the font dialog, the text dialog's cancel delivers nothing, so only the first
        // result is recorded.
        assertEquals(1, target.codes.size());
    }

    @Test
    public void choosingASelectionModeReturnsItAndCloses() {
        SelectionModeDialog selection = new SelectionModeDialog();
        AlertDialog dialog = show(selection, new Bundle());
        // The option is a view inside the dialog, not a dialog button; tapping it alone both
        // answers and dismisses.
        dialog.findViewById(R.id.add).performClick();
        idle();
        // The -1 default makes a missing extra fail rather than pass as 0.
        assertEquals(1, target.data.get(0).getIntExtra("selection_mode", -1));
        assertFalse(selection.isAdded());
    }

    @Test
    public void choosingAnImageSourceReturnsItAndCloses() {
        ImageImportDialog source = new ImageImportDialog();
        AlertDialog dialog = show(source, new Bundle());
        dialog.findViewById(R.id.camera).performClick();
        idle();
        assertEquals(1, target.data.get(0).getIntExtra("option", -1));
        assertFalse(source.isAdded());
    }

    @Test
    public void confirmDialogShowsItsMessageAndAnswersOkOrCanceled() {
        AlertDialog dialog = show(ConfirmDialog.newInstance("Save the sketch?", "Save", "Discard"), null);
        // A second instance with the same texts, shown by hand below with the same target and
        // request code that show uses.
        ConfirmDialog again = ConfirmDialog.newInstance("Save the sketch?", "Save", "Discard");
        assertEquals("Save the sketch?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Discard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, (int) target.codes.get(0));

        again.setTargetFragment(target, 3);
        again.show(activity.getSupportFragmentManager(), null);
        idle();
        click((AlertDialog) again.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_CANCELED, (int) target.codes.get(1));

        // Without labels: only OK.
        AlertDialog plain = show(ConfirmDialog.newInstance("No storage access", null, null), null);
        // With null labels the positive button falls back to the app's ok string and no negative
        // button is shown.
        assertEquals(activity.getString(R.string.ok), plain.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(plain.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void watchAdDialogReturnsWatchOrBuy() {
        click(show(new WatchAdDialogFragment(), null), DialogInterface.BUTTON_POSITIVE);
        assertEquals("watch", target.data.get(0).getStringExtra(WatchAdDialogFragment.SELECTED_ACTION));
        click(show(new WatchAdDialogFragment(), null), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("buy", target.data.get(1).getStringExtra(WatchAdDialogFragment.SELECTED_ACTION));
        // Both choices answer RESULT_OK; only the selected-action extra tells them apart.
        assertTrue(target.codes.stream().allMatch(c -> c == Activity.RESULT_OK));
    }
}
