/*
 * Tests the swipeable gallery of saved drawings. Before each test, DrawingFolders.reset returns a
 * fresh repository and writeThree writes three drawings, whose ids the assertions read as now -
 * 3000, now - 2000 and now - 1000. The pager then opens on the middle one through the "drawing_id"
 * extra. The tests drive menu items, the snackbar action, the floating button and the permission
 * flow. After each action that changes files, DrawingFolders.settle lets the repository finish
 * before any count is read.
 */
package com.dalnono.sketchbook.general.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.drawing.files.DrawingFileManager;
import app.drawing.files.DrawingFolders;
import app.drawing.files.DrawingRepository;
import app.drawing.list2.DrawingPreviewFragment;

import com.drawing.sketch.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPagerTest {
    private DrawingRepository repository;
    private DrawingFileManager files;
    private long now;
    private SavedDrawingPagerActivity pager;

    @Before
    public void openTheMiddleOfThreeDrawings() throws Exception {
        repository = DrawingFolders.reset();
        files = repository.fileManager;
        now = DrawingFolders.writeThree(repository, files.drawingsDir, Color.BLUE, files::notifyDrawingsChanged);
        // Drawing ids are timestamps; now - 2000 is the middle drawing, which is why the pager
        // must open on item 1.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("drawing_id", now - 2000);
        pager = Robolectric.buildActivity(SavedDrawingPagerActivity.class, intent).setup().get();
        assertEquals(1, pager.viewPager.getCurrentItem());
    }

    private String[] sorted(File dir) {
        String[] names = dir.list();
        // File.list gives no fixed order, so names are sorted before array comparisons.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void sharesDuplicatesAndHandsTheDrawingBackForEditing() {
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The shared stream is a content URI made from the drawing's id folder and its
        // drawing.png.
        assertEquals(Uri.parse("content://com.drawing.sketch.provider/drawings/" + (now - 2000) + "/drawing.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(pager).clickMenuItem(R.id.duplicate);
        DrawingFolders.settle(repository);
        assertEquals(4, pager.adapter.getCount());
        // The duplicate gets a timestamp later than all three and goes first in the adapter, while
        // the pager stays on the drawing it was showing.
        assertTrue(pager.adapter.drawings.get(0).timestamp > now);
        assertTrue(pager.adapter.drawings.get(0).isComplete());
        assertEquals(now - 2000, pager.getCurrentDrawingId());

        // The floating button ends the pager with RESULT_OK and the shown drawing's id, handing it
        // back to the caller.
        pager.floatingButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(now - 2000, shadowOf(pager).getResultIntent().getLongExtra("drawing_id", 0));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void deletesToTheTrashWithUndo() {
        shadowOf(pager).clickMenuItem(R.id.delete);
        DrawingFolders.settle(repository);
        // Deleting moves the drawing's folder from the drawings folder to the deleted folder
        // rather than erasing it, and the adapter drops to two.
        assertEquals(2, files.drawingsDir.list().length);
        assertEquals(1, files.deletedDir.list().length);
        assertEquals(2, pager.adapter.getCount());

        // The snackbar's action button is found by the Material library's id; undo moves the
        // folder back, all three ids are present again and the pager returns to the restored
        // drawing.
        pager.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        DrawingFolders.settle(repository);
        assertArrayEquals(new String[]{"" + (now - 3000), "" + (now - 2000), "" + (now - 1000)}, sorted(files.drawingsDir));
        assertEquals(0, files.deletedDir.list().length);
        assertEquals(now - 2000, pager.getCurrentDrawingId());
    }

    @Test
    public void exportAsksForTheStoragePermissionAndSendsToSettingsWhenRefusedForGood() {
        shadowOf(pager).clickMenuItem(R.id.export_as_image);
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        // Export first asks for the storage permission, with request code 10.
        assertEquals(10, request.requestCode);

        // A simulated denial; after idling, the snackbar action must open the app's details
        // settings page for a result, with code 100 and a package URI.
        pager.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        pager.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(100, settings.requestCode);
        assertEquals("package:com.drawing.sketch", settings.intent.getDataString());

        // Once the permission is granted, returning from settings, even with RESULT_CANCELED, goes
        // on with the export: exactly one MediaStore insert, saved under a folder in Pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(pager).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        DrawingFolders.settle(repository);
        List<ContentValues> inserted = shadowOf(pager.getContentResolver()).getInsertStatements()
                .stream().map(s -> s.getContentValues()).collect(java.util.stream.Collectors.toList());
        assertEquals(1, inserted.size());
        assertEquals("Pictures/SketchBook 2/", inserted.get(0).getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void aTapOnTheImageTogglesFullscreen() {
        // The pager holds fragments for neighbouring pages too, so the page is picked by the
        // middle drawing's id.
        DrawingPreviewFragment page = pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DrawingPreviewFragment).map(f -> (DrawingPreviewFragment) f)
                .filter(f -> f.drawingId == now - 2000).findFirst().get();
        View decor = pager.getWindow().getDecorView();
        page.imageView.performClick();
        // The first tap sets the fullscreen flag on the decor view and the second clears it.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        page.imageView.performClick();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
