/*
 * Tests layer editing in the drawing editor through an EditorSession. It covers adjustments that
 * commit on done as one undo step and drop on cancel, finger moves, flips and twists of a raster
 * layer, and text layers with their text, font, colour and pinch-limited size. It also covers
 * image layers added from the gallery or camera after permissions are granted. Fingers are given
 * in document coordinates and mapped onto the top controller's transformation handler view.
 * settle() follows each action so queued work ends before the asserts. History growth is measured
 * by the size of the undo list.
 */
package app.drawing.controller2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.layers.ui.EditorSession.near;
import static app.layers.ui.EditorSession.settle;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.drawing.files.DrawingFolders;
import app.layers.ui.EditorSession;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.TextLayer;
import app.gesture.transform.TransformMapper;
import app.ui.dialog.FontDialog;

import com.dalnono.sketchbook.drawing.views.PixelSelectorView;
import com.drawing.sketch.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerEditTest {

    /**
     * JUnit 4 builds a new test instance for each test, so every test gets its own session.
     */
    private final EditorSession editor = new EditorSession();

    /** Opens the layer's edit controller from its popup. */
    private AdjustmentController edit(int row) {
        // Opens the layers list, taps the row's more_options, then taps edit. The cast throws if
        // the top controller is not an AdjustmentController.
        editor.click(R.id.layers);
        editor.activity.layerRecyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.more_options).performClick();
        settle();
        editor.tap(R.id.edit);
        return (AdjustmentController) editor.activity.topController;
    }

    private int steps() {
        // Compared before and after an action, this counts the history entries that action added.
        return editor.activity.drawingDocument.historyManager.history.undoList.size();
    }

    /** Fingers on the handler view, in document coordinates. */
    private void fingers(long down, int action, float[]... points) {
        // view = document × scaleX + translate on each axis. With scale 2 and translate 10,
        // document 20 lands at view 50. Only scaleX and the translations are read, so this holds
        // only while the transform has no rotation and one scale.
        float scale = editor.activity.drawingDocument.transform.scaleX;
        float dx = editor.activity.drawingDocument.transform.translateX;
        float dy = editor.activity.drawingDocument.transform.translateY;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0] * scale + dx;
            coords[i].y = points[i][1] * scale + dy;
        }
        // Down time is shared across the gesture while event time is now. Pointer count must match
        // both arrays, with x and y precision 1 and the other fields 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The dispatch throws if no controller is on top.
        editor.activity.topController.findViewById(R.id.transformation_handler_view).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers around (50, 50) from the first distance to the last. */
    private void pinch(float... distances) {
        long down = SystemClock.uptimeMillis();
        // The fingers sit at 50 ± d on y = 50, where d is half the distance. With pinch(10, 20)
        // they start at 45 and 55 and move to 40 and 60.
        float d = distances[0] / 2;
        fingers(down, MotionEvent.ACTION_DOWN, new float[]{50 - d, 50});
        // Pointer index 1 in the action's index bits marks the second finger going down and,
        // later, lifting. The lifts reuse the last d.
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{50 - d, 50}, new float[]{50 + d, 50});
        for (float distance : distances) {
            d = distance / 2;
            fingers(down, MotionEvent.ACTION_MOVE, new float[]{50 - d, 50}, new float[]{50 + d, 50});
        }
        fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{50 - d, 50}, new float[]{50 + d, 50});
        fingers(down, MotionEvent.ACTION_UP, new float[]{50 - d, 50});
        settle();
    }

    private void answerDialog(Intent data) {
        // The dialog's target request code selects the registered result callback. That callback
        // is then fed RESULT_OK and the data, as the dialog itself would.
        int request = editor.dialog().getTargetRequestCode();
        editor.activity.resultCallbacks.get(request).onResult(Activity.RESULT_OK, data);
        settle();
    }

    private void enterText(String text) {
        // Writes into the dialog's edit_text and presses the positive button.
        AlertDialog dialog = (AlertDialog) editor.dialog().getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void anAdjustmentIsOneUndoableStepOnDoneAndCancelDropsIt() {
        BitmapLayer layer = editor.addFilledLayer(Color.rgb(100, 100, 100), 100);
        AdjustmentController controller = edit(1);
        assertTrue(controller instanceof RasterToolController);

        editor.tap(R.id.brightness);
        assertEquals(View.VISIBLE, controller.findViewById(R.id.seekbar_container).getVisibility());
        // Forty increases and one decrease leave 39 in the amount view.
        for (int i = 0; i < 40; i++) controller.findViewById(R.id.increase).performClick();
        editor.tap(R.id.decrease);
        assertEquals("39", controller.amountView.getText().toString());
        // Only a preview until done.
        assertEquals(0, layer.adjustments.brightness);
        int before = steps();
        // Done clears the top controller, writes 39 into the layer's brightness and adds one step.
        // The composite red then rises from 100 to above 120.
        editor.tap(R.id.done);
        assertNull(editor.activity.topController);
        assertEquals(39, layer.adjustments.brightness);
        assertEquals(before + 1, steps());
        assertTrue(Color.red(editor.composite(50)) > 120);
        // Undo restores brightness 0 and the grey colour.
        editor.undo();
        assertEquals(0, layer.adjustments.brightness);
        assertTrue(near(Color.rgb(100, 100, 100), editor.composite(50)));

        edit(1);
        editor.tap(R.id.hue);
        for (int i = 0; i < 30; i++) editor.activity.topController.findViewById(R.id.increase).performClick();
        before = steps();
        // Cancel after 30 hue increases leaves hue at 0 and adds no step.
        editor.tap(R.id.cancel);
        assertNull(editor.activity.topController);
        assertEquals(0, layer.adjustments.hue);
        assertEquals(before, steps());
    }

    /** Where the layer's point (x, y) lies in the document while the layer is edited. */
    private static float[] placed(AdjustmentController controller, float x, float y) {
        float[] point = new float[2];
        // Maps the point through the controller's own matrix. The cast requires a
        // RasterToolController.
        new TransformMapper(((RasterToolController) controller).matrix).mapToView(x, y, point);
        return point;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void fingersMoveTheLayerAndFlipMirrorsIt() {
        editor.addFilledLayer(Color.RED, 50);
        edit(1);
        editor.tap(R.id.flip_horizontally);
        editor.tap(R.id.done);
        // After the flip the sample at 20 is white and the one at 80 is red. Undo brings red back
        // at 20.
        assertTrue(near(Color.WHITE, editor.composite(20)));
        assertTrue(near(Color.RED, editor.composite(80)));
        editor.undo();
        assertTrue(near(Color.RED, editor.composite(20)));

        // At xhdpi the 100 x 100 page is narrower on screen than twice the margin that keeps a
        // layer in sight: the layer still goes where the finger went.
        AdjustmentController controller = edit(1);
        long down = SystemClock.uptimeMillis();
        // The finger goes from document x 20 through 30 to 70, 50 in all. So the layer's x 0 ends
        // at document x 50, within 1, leaving white at 40 and red at 60.
        fingers(down, MotionEvent.ACTION_DOWN, new float[]{20, 50});
        fingers(down, MotionEvent.ACTION_MOVE, new float[]{30, 50});
        fingers(down, MotionEvent.ACTION_MOVE, new float[]{70, 50});
        fingers(down, MotionEvent.ACTION_UP, new float[]{70, 50});
        assertEquals(50, placed(controller, 0, 50)[0], 1);
        editor.tap(R.id.done);
        assertTrue(near(Color.WHITE, editor.composite(40)));
        assertTrue(near(Color.RED, editor.composite(60)));

        // A twist about (50, 50) keeps the layer's point under it there.
        controller = edit(1);
        down = SystemClock.uptimeMillis();
        // Two fingers 20 from (50, 50) turn through 20, 40 and 60 degrees. At 60 degrees, dx = 10
        // and dy ≈ 17.32, so the fingers are at (40, 32.68) and (60, 67.32).
        fingers(down, MotionEvent.ACTION_DOWN, new float[]{30, 50});
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{30, 50}, new float[]{70, 50});
        for (int degrees = 20; degrees <= 60; degrees += 20) {
            float dx = 20 * (float) Math.cos(Math.toRadians(degrees));
            float dy = 20 * (float) Math.sin(Math.toRadians(degrees));
            fingers(down, MotionEvent.ACTION_MOVE, new float[]{50 - dx, 50 - dy}, new float[]{50 + dx, 50 + dy});
        }
        float[] pivot = placed(controller, 50, 50);
        assertEquals(50, pivot[0], 1);
        assertEquals(50, pivot[1], 1);
        float turned = ((RasterToolController) controller).matrix.rotation;
        // Taking the smaller of the angle and 360 minus it lets either turning sign pass, 60 or
        // 300. Cancel then drops the twist.
        assertEquals(60, Math.min(turned, 360 - turned), 1);
        editor.tap(R.id.cancel);
    }

    @Test
    public void aTextLayerTakesItsTextFontColourAndAPinchedSizeWithinTheLimits() {
        editor.addFilledLayer(Color.RED, 100);
        editor.click(R.id.text_layer);
        // Entering "Hi" creates and selects a text layer and puts a TextLayerController on top.
        enterText("Hi");
        TextLayer layer = (TextLayer) editor.drawing.getSelectedLayer();
        assertEquals("Hi", layer.text);
        TextLayerController controller = (TextLayerController) editor.activity.topController;
        // A new layer has no cancel: done is the way out.
        assertEquals(View.GONE, controller.findViewById(R.id.cancel).getVisibility());
        // The size limits come from dimension resources, in pixels.
        float min = editor.activity.getResources().getDimension(R.dimen.text_layer_min_text_size);
        float max = editor.activity.getResources().getDimension(R.dimen.text_layer_max_text_size);
        assertTrue(layer.style.fontSize >= min && layer.style.fontSize <= max);

        // The spread doubles from 10 to 1280, 128 times larger, and the live size stops at max.
        // Shrinking back to 1 stops it at min.
        pinch(10, 20, 40, 80, 160, 320, 640, 1280);
        assertEquals(max, controller.holder.value.fontSize, 0.01);
        pinch(1280, 640, 320, 160, 80, 40, 20, 10, 5, 2, 1);
        assertEquals(min, controller.holder.value.fontSize, 0.01);

        // An empty text is refused with its message.
        editor.tap(R.id.change_text_button);
        enterText("");
        // The empty text is refused with its toast, and "Hello" is entered instead.
        assertEquals(editor.activity.getString(R.string.empty_text_error_in_text_layer_controller),
                ShadowToast.getTextOfLatestToast());
        editor.tap(R.id.change_text_button);
        enterText("Hello");

        editor.tap(R.id.font_button);
        FontDialog font = (FontDialog) editor.dialog();
        // Index 1 in both spinners gives "monospace" and "bold" once done.
        font.fontFamilySpinner.setSelection(1);
        font.styleSpinner.setSelection(1);
        settle();
        ((AlertDialog) font.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        editor.tap(R.id.color_button);
        // Answering with "selected_color" green sets the controller's paint to green at once.
        answerDialog(new Intent().putExtra("selected_color", Color.GREEN));
        assertEquals(Color.GREEN, controller.paint.getColor());
        // Or picked from the screen: the editor hides while the loupe is up.
        editor.tap(R.id.color_button);
        // "pick_color_from_screen" hides the editor's rootView. The press and lift fall one ring
        // radius below document point (10, 90), which picks that point's colour and shows rootView
        // again.
        answerDialog(new Intent().putExtra("pick_color_from_screen", true));
        assertEquals(View.GONE, controller.rootView.getVisibility());
        PixelSelectorView loupe = editor.activity.findViewById(R.id.pixel_selector_view);
        float[] point = new float[2];
        new TransformMapper(editor.activity.drawingDocument.transform).mapToView(10, 90, point);
        long time = SystemClock.uptimeMillis();
        loupe.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1] + loupe.ringRadius, 0));
        loupe.onTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, point[0], point[1] + loupe.ringRadius, 0));
        settle();
        assertEquals(View.VISIBLE, controller.rootView.getVisibility());

        editor.tap(R.id.done);
        assertEquals("Hello", layer.text);
        assertEquals("monospace", layer.style.fontFamily);
        assertEquals("bold", layer.style.fontStyle);
        // The size stays at the min from the second pinch. The paint is red, the colour picked at
        // (10, 90) from the red filled layer, replacing green.
        assertEquals(min, layer.style.fontSize, 0.01);
        assertEquals(Color.RED, layer.paint.getColor());
    }

    @Test
    public void aPickedImageIsScaledIntoTheDrawingAndOpenedForPlacing() throws Exception {
        DrawingFolders.forgetProviderRoots();
        // Without the permissions they are asked for first.
        editor.click(R.id.image_layer);
        ShadowActivity.PermissionsRequest asked = shadowOf(editor.activity).getLastRequestedPermission();
        // Without the permissions, request code 10 asks for two of them and no dialog opens.
        assertEquals(10, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        assertNull(editor.dialog());

        // Once both are granted, image_layer opens the source dialog, and the gallery starts an
        // ACTION_PICK for a result.
        shadowOf(editor.activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        editor.click(R.id.image_layer);
        editor.dialog().getDialog().findViewById(R.id.gallery).performClick();
        settle();
        assertEquals(Intent.ACTION_PICK, shadowOf(editor.activity).getNextStartedActivityForResult().intent.getAction());

        editor.click(R.id.image_layer);
        editor.dialog().getDialog().findViewById(R.id.camera).performClick();
        settle();
        ShadowActivity.IntentForResult capture = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes a 400 x 200 photo where the intent asks.
        // A photo that cannot be read adds nothing and says so.
        shadowOf(editor.activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(editor.activity.getString(R.string.error_while_adding_image), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.drawing.layers.isEmpty());

        editor.click(R.id.image_layer);
        editor.dialog().getDialog().findViewById(R.id.camera).performClick();
        settle();
        capture = shadowOf(editor.activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo path is the last segment of the output Uri, placed under the app's external
        // pictures folder. A 400 by 200 blue JPEG is written there before the result arrives.
        File photo = new File(editor.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(editor.activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();

        ImageLayer layer = (ImageLayer) editor.drawing.getSelectedLayer();
        // The 400 by 200 photo is scaled by a quarter to 100 by 50, keeping its 2:1 shape. It
        // opens in a CompositeToolController for placing. Done shows blue at 50, and undo removes
        // the layer again.
        assertEquals(100, layer.getWidth());
        assertEquals(50, layer.getHeight());
        assertTrue(editor.activity.topController instanceof CompositeToolController);
        editor.tap(R.id.done);
        assertTrue(near(Color.BLUE, editor.composite(50)));
        editor.undo();
        assertTrue(editor.drawing.layers.isEmpty());
    }
}
