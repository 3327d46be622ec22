/*
 * Robolectric tests with native graphics open DrawingActivity from different intents (a new size,
 * a saved drawing id, a shared image) and check fitting, drawing, undo and redo, saving, brush
 * settings, bar toggling, the zoom animation, permission handling and the ad flows. Each test
 * starts from a fresh repository given by DrawingFolders.reset. The idle helper drains the app's
 * worker looper and then settles that repository, so background loads and saves have finished
 * before any assertion. Strokes are built as MotionEvents placed at document coordinates and
 * mapped to view coordinates through the document's current transform, so they hit the same
 * document pixels whatever the fitted scale.
 */
package com.dalnono.sketchbook.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import app.account.CommunityTestSupportKt;
import app.drawing.files.DrawingFolders;
import app.drawing.files.DrawingRepository;
import app.drawing.ui.DrawingPresenter;
import app.drawing.ui.RewardResultListener;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.network.util.FileUtils;
import app.ui.dialog.WatchAdDialogFragment;
import app.ui.transform.MutableTransform;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.drawing.transformation.animation.TransformationAnimation;
import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;
import com.google.android.gms.ads.rewarded.AdInventory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

    /**
     * Replaced before every test, so files written by one test never reach the next.
     */
    private DrawingRepository repository;

    @Before
    public void setUp() throws Exception {
        repository = DrawingFolders.reset();
    }

    private void idle() {
        // Work posted to the worker handler runs first, then the repository is settled.
        shadowOf(SBApplication.workerHandler.getLooper()).idle();
        DrawingFolders.settle(repository);
    }

    private ActivityController<DrawingActivity> open(Intent intent) {
        // Sets the component, so callers only add the action, type or extras.
        intent.setClass(RuntimeEnvironment.getApplication(), DrawingActivity.class);
        // setup runs the activity through create, start, resume and visible; the idle after it
        // lets the drawing load on the worker finish.
        ActivityController<DrawingActivity> controller = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
        idle();
        return controller;
    }

    private ActivityController<DrawingActivity> openNew(int width, int height) {
        // A new drawing is requested by its width and height in an int array.
        return open(new Intent().putExtra("drawing_dimension", new int[]{width, height}));
    }

    /** One red finger stroke across the drawing at document row 100, from x 40 to 160. */
    private void drawLine(DrawingActivity activity) {
        // Red, so the tests can check a pixel on the stroke's path.
        activity.getTool().color = new StampColor(Color.RED);
        long down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, down, 40);
        // Twelve moves 50 ms apart advance x by 10 each, from 50 at i = 1 to 160 at i = 12, and
        // the up event lands at 160 after 650 ms; the stroke therefore crosses document point
        // (100, 100), which the pixel checks read.
        for (int i = 1; i <= 12; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, down, down + i * 50, 40 + i * 10);
        }
        touch(activity, MotionEvent.ACTION_UP, down, down + 650, 160);
        idle();
    }

    private static void touch(DrawingActivity activity, int action, long down, long time, float x) {
        float[] point = new float[2];
        // Maps the document point (x, 100) to view coordinates using the transform as it is at
        // this moment.
        new TransformMapper(activity.drawingDocument.transform).mapToView(x, 100, point);
        MotionEvent event = MotionEvent.obtain(down, time, action, point[0], point[1], 0);
        activity.drawingView.onTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    private static int pixel(LayerManager drawing, int x, int y) {
        // Reads only the first layer, which must be a BitmapLayer.
        BitmapLayer layer = (BitmapLayer) drawing.layers.get(0);
        // The layer bitmap starts at the layer's left and top, so document coordinates are
        // shifted; a layer whose left is 30 maps document x 100 to bitmap x 70.
        return layer.state.bitmap.getPixel(x - layer.state.left, y - layer.state.top);
    }

    @Test
    public void newDrawingOpensAtTheChosenSizeFittedIntoTheView() {
        DrawingActivity activity = openNew(300, 200).get();

        LayerManager drawing = activity.drawingDocument.drawing;
        assertEquals(300, drawing.width);
        assertEquals(200, drawing.height);
        // A new drawing starts with no layers; the first stroke creates one, which is why the redo
        // below yields exactly 1.
        assertEquals(0, drawing.layers.size());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        MutableTransform transform = activity.drawingDocument.transform;
        // The expected fit is the smaller ratio so the whole drawing fits; for a 600 x 800 view
        // that is min(2, 4) = 2, and translateX is then (600 - 300 * 2) / 2 = 0.
        float scale = Math.min(activity.drawingView.getWidth() / 300f, activity.drawingView.getHeight() / 200f);
        assertEquals(scale, transform.scaleX, 1e-4);
        assertEquals((activity.drawingView.getWidth() - 300 * scale) / 2, transform.translateX, 1e-3);
        assertFalse(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void undoAndRedoEachTakeOneStepAndAreEnabledOnlyWithOne() {
        DrawingActivity activity = openNew(200, 200).get();
        LayerManager drawing = activity.drawingDocument.drawing;
        drawLine(activity);
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());

        activity.undoButton.performClick();
        assertEquals(0, drawing.layers.size());
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());
        // The disabled state also shows in the undo button's image alpha.
        assertEquals(137, activity.undoButton.getImageAlpha());

        activity.redoButton.performClick();
        assertEquals(1, drawing.layers.size());
        assertEquals(Color.RED, pixel(drawing, 100, 100));
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());

        // A new step after an undo drops what could be redone.
        activity.undoButton.performClick();
        activity.findViewById(R.id.add_drawing_layer).performClick();
        // One layer, not two: the undo had removed the stroke's layer, and the new step adds a
        // single layer.
        assertEquals(1, drawing.layers.size());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void saveAndExitPutsTheDrawingInTheGalleryWhereItReopensById() {
        // A fresh install has no drawings folder yet.
        FileUtils.deleteRecursively(repository.fileManager.drawingsDir);
        ActivityController<DrawingActivity> controller = openNew(200, 200);
        DrawingActivity activity = controller.get();
        drawLine(activity);

        activity.findViewById(R.id.save).performClick();
        // Saving finishes the activity; the controller is then run to destroy and drained so the
        // save completes.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        idle();

        File[] saved = repository.fileManager.drawingsDir.listFiles();
        assertEquals(1, saved.length);
        for (String name : new String[]{"drawing.json", "drawing.png", "thumbnail.png"}) {
            assertTrue(name, new File(saved[0], name).exists());
        }
        // The images folder holds one file for the single stroke layer, and the temp folder is
        // left empty.
        assertEquals(1, new File(saved[0], "images").list().length);
        assertEquals(0, repository.fileManager.tempDir.list().length);
        assertEquals(1, repository.drawingsCache.value.size());

        // The saved folder is named by the drawing's id, which comes back as the reopened
        // drawing's timestamp.
        long id = Long.parseLong(saved[0].getName());
        DrawingActivity reopened = open(new Intent().putExtra("drawing_id", id)).get();
        LayerManager drawing = reopened.drawingDocument.drawing;
        assertEquals(id, drawing.timestamp);
        assertEquals(1, drawing.layers.size());
        assertEquals(Color.RED, pixel(drawing, 100, 100));
    }

    @Test
    public void backOnAnOpenedDrawingAsksAndDiscardKeepsTheSavedOriginal() throws Exception {
        // A saved blue drawing with id 1000 stands in the gallery before the editor opens it.
        File original = DrawingFolders.write(repository.fileManager.drawingsDir, 1000, Color.BLUE);
        ActivityController<DrawingActivity> controller = open(new Intent().putExtra("drawing_id", 1000L));
        DrawingActivity activity = controller.get();
        drawLine(activity);
        // Leaving the editor keeps the edit in the temp copy.
        controller.pause();
        idle();
        // The temp copy sits under a folder named by the drawing id.
        assertTrue(new File(repository.fileManager.tempDir, "1000/drawing.json").exists());
        controller.resume();

        // Back with an unsaved edit opens a dialog; its negative button discards the edit.
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        idle();

        // Discarding removes the temp copy and leaves the single saved drawing in place.
        assertEquals(0, repository.fileManager.tempDir.list().length);
        assertEquals(1, repository.fileManager.drawingsDir.list().length);
        assertTrue(new File(original, "drawing.json").exists());
    }

    @Test
    public void rotationKeepsTheOpenDrawing() {
        ActivityController<DrawingActivity> controller = openNew(200, 200);
        DrawingPresenter presenter = controller.get().drawingDocument;
        drawLine(controller.get());

        // Recreating the activity mimics a configuration change; the same presenter, with its
        // stroke and undo history, must come back.
        controller.recreate();
        idle();

        DrawingActivity activity = controller.get();
        assertSame(presenter, activity.drawingDocument);
        assertTrue(activity.undoButton.isEnabled());
        assertEquals(1, presenter.drawing.layers.size());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void pauseStoresTheBrushSettingsForTheNextOpen() {
        ActivityController<DrawingActivity> controller = openNew(200, 200);
        DrawingActivity activity = controller.get();
        // Changes a brush size, the color and the fill value before the activity is destroyed.
        activity.getTool().configs[3].size = 33;
        activity.getTool().color = new StampColor(Color.GREEN);
        activity.getTool().fillSettings.value = 0.5f;
        // Destroying and then draining lets the settings stored on pause finish before the next
        // activity reads them.
        controller.pause().stop().destroy();
        idle();

        DrawingActivity next = openNew(200, 200).get();
        assertEquals(33, next.getTool().configs[3].size, 0);
        assertEquals(Color.GREEN, next.getTool().color.color);
        assertEquals(0.5f, next.getTool().fillSettings.value, 0);
    }

    @Test
    public void hideBarsAndShowThemAgain() {
        DrawingActivity activity = openNew(200, 200).get();
        View showBars = activity.findViewById(R.id.show_bars);

        activity.findViewById(R.id.hide_bars).performClick();
        assertEquals(View.GONE, activity.topBar.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, showBars.getVisibility());

        showBars.performClick();
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        assertEquals(View.GONE, showBars.getVisibility());
    }

    @Test
    public void zoomToFitAnimatesTheCanvasBack() {
        DrawingActivity activity = openNew(200, 200).get();
        MutableTransform transform = activity.drawingDocument.transform;
        float[] fitted = new float[5];
        transform.getValues(fitted);
        // Sets indexes 2 and 3 to twice their fitted values and the last value to 200, leaving the
        // canvas moved away from the fit.
        transform.setValues(new float[]{10, 20, fitted[2] * 2, fitted[3] * 2, 200});

        activity.findViewById(R.id.reset_transformation).performClick();
        // Advances the clock by two seconds so the zoom-to-fit animation runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        float[] now = new float[5];
        transform.getValues(now);
        for (int i = 0; i < 4; i++) {
            assertEquals(fitted[i], now[i], 1e-3);
        }
        // The last value is compared modulo 360 because the fit may end on any multiple of a full
        // turn.
        assertEquals(0, now[4] % 360, 1e-3);

        // Fitted at 360, a second fit does not turn the canvas a full round on the way.
        ObjectAnimator again = new TransformationAnimation(transform, 200, 200, activity.drawingView.getWidth(),
                activity.drawingView.getHeight(), null, activity.drawingDocument.animationHost)
                .createAnimator(fitted[2]);
        // Halfway is where a full turn would show: going from 360 to 0 the long way passes 180 at
        // this point and fails the check.
        again.setCurrentFraction(0.5f);
        assertEquals(0, transform.rotation % 360, 1e-3);
    }

    @Test
    public void aSharedImageOpensAsANewDrawingHoldingIt() {
        // Granted up front so the import runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's MediaStore decodes any image as a blank 100 x 100 bitmap.
        DrawingActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"))).get();

        LayerManager drawing = activity.drawingDocument.drawing;
        assertEquals(1, drawing.layers.size());
        Bitmap image = ((ImageLayer) drawing.layers.get(0)).bitmap.bitmap;
        // The new drawing takes its size from the imported image.
        assertEquals(image.getWidth(), drawing.width);
        assertEquals(image.getHeight(), drawing.height);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void aSharedImageWithoutStoragePermissionLeadsToTheSettingsAndFinishesWithoutIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///nowhere.png"));
        DrawingActivity activity = open(share).get();
        // Opening the share without the permission first requests it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered straight to the activity with the request code it used.
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);

        // Coming back from the settings with RESULT_CANCELED finishes the activity.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerShowsWhileTheStoreAnswersUnpaid() {
        // commit writes synchronously, so the flag is set before the activity is created.
        prefs().edit().putBoolean("allow_premium_access", true).commit();
        // Built only up to create, so the ad view can be checked before the activity starts.
        ActivityController<DrawingActivity> controller = Robolectric.buildActivity(DrawingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                        .putExtra("drawing_dimension", new int[]{200, 200})).create();
        DrawingActivity activity = controller.get();
        assertEquals(View.GONE, activity.adView.getVisibility());

        controller.start().resume().visible();
        CommunityTestSupportKt.waitUntil(() -> activity.adView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.safetySpaceView.getVisibility());
    }

    private static SharedPreferences prefs() {
        // The file name is the package name plus "_preferences", in private mode 0, so these are
        // the app's default preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
    }

    private void chooseToWatchAnAd(DrawingActivity activity) {
        // Shows the watch-ad choice with a RewardResultListener bound to the activity and presses
        // its positive button, which answers "watch".
        activity.showFragmentForResult(new WatchAdDialogFragment(), new RewardResultListener(activity), null);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aWatchedRewardedAdGivesAccess() {
        DrawingActivity activity = openNew(200, 200).get();
        // Offered after the editor's own preload, so that the load on "watch" gets it.
        AdInventory.offerAd(RuntimeEnvironment.getApplication());
        chooseToWatchAnAd(activity);
        // Access is recorded in the premium_ad_watch_time preference; the loading dialog must also
        // be gone once the flow ends.
        CommunityTestSupportKt.waitUntil(() -> prefs().contains("premium_ad_watch_time"));
        CommunityTestSupportKt.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
    }

    @Test
    public void withNoAdToShowTheConnectivityCheckDecides() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port where nothing listens, so the
        // connectivity probe fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        prefs().edit().putString("connectivity_probe_address", "127.0.0.1:" + closedPort).commit();
        DrawingActivity activity = openNew(200, 200).get();
        chooseToWatchAnAd(activity);
        // With no ad to show and no connectivity, the flow ends in the error toast without
        // granting access or leaving the loading dialog.
        CommunityTestSupportKt.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.an_error_happened)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("premium_ad_watch_time"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading_dialog"));

        // This socket stays open while the flow runs, so the probe now connects, and with no ad to
        // show access is granted anyway.
        try (ServerSocket online = new ServerSocket(0)) {
            prefs().edit().putString("connectivity_probe_address", "127.0.0.1:" + online.getLocalPort()).commit();
            chooseToWatchAnAd(activity);
            CommunityTestSupportKt.waitUntil(() -> prefs().contains("premium_ad_watch_time"));
        }
    }
}
