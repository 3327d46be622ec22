/*
 * Drives CanvasSizeDialog on a fixed 360x640 dp screen at xxhdpi, three pixels per dp, which gives
 * 1080x1920 pixels, so the defaults and the limit are predictable. The dialog reports its choice
 * to a target fragment through onActivityResult with request code 11. Target records the Intent,
 * so each test can read the width and height extras or see that none arrived. confirm clears that
 * record, sets both fields and invokes CanvasSizeConfirmListener with the positive button, as if
 * OK had been pressed. It then idles the main looper so the result and any toast arrive before the
 * checks.
 */
package app.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CanvasSizeDialogTest {
    public static class Target extends Fragment {
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result here must come with request code 11 and RESULT_OK (-1); any other call
            // fails the test inside the callback.
            assertEquals(11, requestCode);
            assertEquals(-1, resultCode);
            this.data = data;
        }
    }

    private Target target;
    private CanvasSizeDialog dialog;

    @Before
    public void showDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        dialog = new CanvasSizeDialog();
        // The dialog sends its result to this target fragment under request code 11.
        dialog.setTargetFragment(target, 11);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Idling lets the dialog show and fill its fields before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(String width, String height) {
        target.data = null;
        dialog.widthEdit.setText(width);
        dialog.heightEdit.setText(height);
        new CanvasSizeConfirmListener(dialog).onClick(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithTheScreenSizeAndOffersItAndItsSquare() {
        assertEquals("1080", dialog.widthEdit.getText().toString());
        assertEquals("1920", dialog.heightEdit.getText().toString());

        // The square option uses the screen's shorter side, 1080, for both sides, and delivers the
        // result at once.
        dialog.getDialog().findViewById(com.drawing.sketch.R.id.square).performClick();
        assertEquals(1080, target.data.getIntExtra("width", 0));
        assertEquals(1080, target.data.getIntExtra("height", 0));
    }

    @Test
    public void sidesMustBeNumbersFromOneToOneAndAHalfTimesTheLongerDefault() {
        confirm("", "100");
        assertNull(target.data);
        assertEquals("Enter a width and a height of at least 1", ShadowToast.getTextOfLatestToast());

        // 0 is below the minimum of 1, so nothing is sent here either.
        confirm("0", "100");
        assertNull(target.data);

        // The limit is 1.5 times the longer default side: 1.5 × 1920 = 2880. So 2881 is refused,
        // and 2880 wide by 1 high is still accepted.
        confirm("2881", "100");
        assertNull(target.data);
        assertEquals("Width and height can be at most 2880", ShadowToast.getTextOfLatestToast());

        confirm("2880", "1");
        assertEquals(2880, target.data.getIntExtra("width", 0));
        assertEquals(1, target.data.getIntExtra("height", 0));
    }
}
