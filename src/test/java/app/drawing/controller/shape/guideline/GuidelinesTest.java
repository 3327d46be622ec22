/*
 * Adds each guide from the editor's more-options menu on a 200 by 200 blank drawing. It checks
 * that strokes follow the guide rather than the finger, and that removing the guide clears the
 * middle controllers and restores QuadSegmentFactory. Helpers open the more dialog and click its
 * items, and send single-finger strokes and taps with fixed 50 ms spacing. They test whether a
 * document point was painted on the selected bitmap layer. The curve guide appears only after its
 * ad offer is accepted.
 */
package app.drawing.controller.shape.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.drawing.path.segment.QuadSegmentFactory;
import app.gesture.transform.TransformMapper;
import app.model.layers.item.BitmapLayer;
import app.ui.dialog.MoreOptionsDialog;
import app.ui.dialog.WatchAdDialogFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.views.shapes.LineView;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;
import com.google.android.gms.ads.rewarded.AdInventory;

/**
 * The line, ellipse and curve guides, each added from the more button as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidelinesTest {

    private static void idle() {
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        // The main looper is advanced by a full second of clock, not just idled, so work posted
        // with delays up to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static DrawingActivity openBlankDrawing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("drawing_dimension", new int[]{200, 200});
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static MoreOptionsDialog openMore(DrawingActivity activity) {
        activity.findViewById(R.id.more).performClick();
        idle();
        // Throws AssertionError if tapping more showed no MoreOptionsDialog.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreOptionsDialog) return (MoreOptionsDialog) fragment;
        }
        throw new AssertionError("no more options dialog");
    }

    private static void choose(DrawingActivity activity, int item) {
        openMore(activity).getDialog().findViewById(item).performClick();
        idle();
    }

    /** View point to document point through the drawing's transform. */
    private static float[] toLocal(DrawingActivity activity, float x, float y) {
        float[] point = new float[2];
        new TransformMapper(activity.drawingDocument.transform).mapToLocal(x, y, point);
        return point;
    }

    private static void touch(View target, int action, long down, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger through the editor's frame, the guide above the drawing view, from a to b in view coordinates. */
    private static void stroke(DrawingActivity activity, float ax, float ay, float bx, float by) {
        // Events go to the drawing view's parent, so the guide view stacked above the drawing view
        // sees them first, as a real touch would.
        ViewGroup frame = (ViewGroup) activity.drawingView.getParent();
        long down = SystemClock.uptimeMillis();
        touch(frame, MotionEvent.ACTION_DOWN, down, down, ax, ay);
        for (int i = 1; i <= 12; i++) {
            // Twelve moves 50 ms apart, each i/12 of the way. For example, i = 6 is the midpoint
            // at down + 300 ms. The lift follows at 650 ms.
            touch(frame, MotionEvent.ACTION_MOVE, down, down + i * 50, ax + (bx - ax) * i / 12, ay + (by - ay) * i / 12);
        }
        touch(frame, MotionEvent.ACTION_UP, down, down + 650, bx, by);
        idle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, down, x, y);
        touch(view, MotionEvent.ACTION_UP, down, down + 50, x, y);
        idle();
    }

    private static boolean painted(DrawingActivity activity, float[] point) {
        BitmapLayer layer = (BitmapLayer) activity.drawingDocument.drawing.getSelectedLayer();
        Rect bounds = new Rect();
        layer.state.getBounds(bounds);
        // The document point is rounded to the nearest pixel and shifted by the layer's left and
        // top into bitmap coordinates. Points outside the layer's bounds count as unpainted.
        int x = Math.round(point[0]), y = Math.round(point[1]);
        return bounds.contains(x, y) && layer.state.bitmap.getPixel(x - layer.state.left, y - layer.state.top) != 0;
    }

    @Test
    public void lineGuideStraightensStrokesOntoItAndItsCloseHandleRemovesIt() {
        DrawingActivity activity = openBlankDrawing();
        choose(activity, R.id.line_guidelines);
        // The line guide is the only middle controller, at index 0.
        LineController guide = (LineController) activity.middleControllers.get(0);
        LineView line = guide.lineView;
        float w = line.getWidth(), h = line.getHeight();

        // The guide lies across the middle of the view; its move handle drags it 60 px down.
        float mx = line.getTwoThirdsX(), my = line.getTwoThirdsY();
        // Press on the two-thirds handle, move 30 px down, and lift 60 px down.
        long down = SystemClock.uptimeMillis();
        touch(line, MotionEvent.ACTION_DOWN, down, down, mx, my);
        touch(line, MotionEvent.ACTION_MOVE, down, down + 100, mx, my + 30);
        touch(line, MotionEvent.ACTION_UP, down, down + 200, mx, my + 60);

        // The finger runs 40 px above the middle, but the paint lands on the guide 60 px below it.
        // The finger's own path stays blank.
        stroke(activity, w * 0.3f, h * 0.5f - 40, w * 0.7f, h * 0.5f - 40);
        assertTrue(painted(activity, toLocal(activity, w * 0.5f, h * 0.5f + 60)));
        assertFalse(painted(activity, toLocal(activity, w * 0.5f, h * 0.5f - 40)));

        // A tap on the one-third handle closes the guide. This empties the controllers and their
        // container and puts QuadSegmentFactory back.
        tap(line, line.getOneThirdX(), line.getOneThirdY());
        assertEquals(0, activity.middleControllers.size());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.middle_controllers_container)).getChildCount());
        assertTrue(activity.touchHandler.segmentFactory instanceof QuadSegmentFactory);
    }

    @Test
    public void ellipseGuideBendsStrokesOntoItsArcAndBackRemovesIt() {
        DrawingActivity activity = openBlankDrawing();
        choose(activity, R.id.ellipse_guidelines);
        View oval = activity.findViewById(R.id.oval_view);
        // The width and height are halved in integer arithmetic before the float conversion, so
        // odd sizes round down. The radius is a quarter of the shorter side.
        float cx = oval.getWidth() / 2, cy = oval.getHeight() / 2;
        float r = Math.min(oval.getWidth(), oval.getHeight()) * 0.25f;

        // A straight stroke just above the centre sweeps the upper arc of the circle.
        stroke(activity, cx - r / 2, cy - 10, cx + r / 2, cy - 10);
        // The top of the circle at (cx, cy - r) is painted, while the finger's line at cy - 10 is
        // not.
        assertTrue(painted(activity, toLocal(activity, cx, cy - r)));
        assertFalse(painted(activity, toLocal(activity, cx, cy - 10)));

        // The back press removes the guide just as the close handle does.
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.middleControllers.size());
        assertTrue(activity.touchHandler.segmentFactory instanceof QuadSegmentFactory);
    }

    @Test
    public void curveGuideIsLockedUntilAnAdIsWatchedAndReplacesTheGuideShown() {
        DrawingActivity activity = openBlankDrawing();
        choose(activity, R.id.line_guidelines);
        MoreOptionsDialog more = openMore(activity);
        // With the line guide showing, tapping curve shows the ad offer dialog and leaves the line
        // guide in place.
        more.getDialog().findViewById(R.id.curve_guidelines).performClick();
        idle();
        WatchAdDialogFragment offer = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WatchAdDialogFragment) offer = (WatchAdDialogFragment) fragment;
        }
        assertTrue(offer != null && offer.getDialog().isShowing());
        assertTrue(activity.middleControllers.get(0) instanceof LineController);

        // After offerAd for the activity and the offer's positive button, tapping curve again
        // swaps the line guide for a single CurveController.
        AdInventory.offerAd(activity);
        ((AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        more.getDialog().findViewById(R.id.curve_guidelines).performClick();
        idle();

        assertEquals(1, activity.middleControllers.size());
        CurveController guide = (CurveController) activity.middleControllers.get(0);
        View curve = guide.curveView;
        float w = curve.getWidth(), h = curve.getHeight();
        // A straight stroke below the chord; the guide bows it up through the curve's middle.
        stroke(activity, w * 0.35f, h * 0.75f, w * 0.65f, h * 0.75f);
        // The view's middle, above the stroke, is painted, and the stroke's own line stays blank.
        assertTrue(painted(activity, toLocal(activity, w * 0.5f, h * 0.5f)));
        assertFalse(painted(activity, toLocal(activity, w * 0.5f, h * 0.75f)));
    }
}
