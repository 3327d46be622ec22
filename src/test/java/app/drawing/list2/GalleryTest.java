/*
 * Drives the gallery inside MainActivity under Robolectric, and every test starts from three
 * drawings written to a freshly reset repository. The tests act through the grid and its selection
 * action mode to reach sharing, duplication, deletion with undo, export and the rate-us card. They
 * read the outcome from the adapter, the started intents and the drawing folders. Each action that
 * changes files is followed by settle before its outcome is read, and idling the main looper lets
 * posted UI work run first.
 */
package app.drawing.list2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.dialog.CanvasSizeDialog;
import app.drawing.files.DrawingFileManager;
import app.drawing.files.DrawingFolders;
import app.drawing.files.DrawingRepository;
import app.feedback.RateUsViewHolder;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.activities.DeletedDrawingListActivity;
import com.dalnono.sketchbook.general.activities.MainActivity;
import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;
import com.drawing.sketch.R;

import java.time.Duration;
import java.util.ArrayList;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private DrawingRepository repository;
    private DrawingFileManager files;
    /**
     * Timestamp returned by writeThree; the first test shows the three drawings are stamped 1000,
     * 2000 and 3000 before it.
     */
    private long now;
    private MainActivity main;
    private SavedDrawingListFragment gallery;
    private RecyclerView grid;

    @Before
    public void startOnThreeSavedDrawings() throws Exception {
        // A reset repository gives each test the same files, whatever earlier tests did.
        repository = DrawingFolders.reset();
        files = repository.fileManager;
        now = DrawingFolders.writeThree(repository, files.drawingsDir, Color.BLUE, files::notifyDrawingsChanged);
        // Starting from the launch intent brings MainActivity up as it opens from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The gallery is the primary navigation fragment inside the fragment tagged "gallery". The
        // tests then read its adapter, selection and action mode directly.
        gallery = (SavedDrawingListFragment) main.getSupportFragmentManager().findFragmentByTag("gallery")
                .getChildFragmentManager().getPrimaryNavigationFragment();
        grid = gallery.requireView().findViewById(R.id.recycler_view);
    }

    private void settle() {
        DrawingFolders.settle(repository);
    }

    private void longPressFirstAndThird() {
        // Runs pending main-thread work first so the grid's children are in place before they are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // A long press starts the selection with the first card. After that, a plain click adds
        // the third card instead of opening it.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(2).performClick();
        assertEquals(2, gallery.selection.items.size());
    }

    @Test
    public void theGalleryListsTheSavedDrawingsNewestFirstWithThumbnailsAndFollowsChanges() throws Exception {
        // The adapter lists drawings newest first: now - 1000, then now - 2000, then now - 3000.
        assertEquals(now - 1000, gallery.adapter.drawings.get(0).timestamp);
        assertEquals(now - 2000, gallery.adapter.drawings.get(1).timestamp);
        assertEquals(now - 3000, gallery.adapter.drawings.get(2).timestamp);
        assertEquals(3, grid.getChildCount());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.image_view);
        // The thumbnail arrives later. Each round sleeps 20 ms and advances the looper 50 ms, and
        // the loop gives up after 100 rounds, about two seconds of wall time.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));

        // A drawing stamped now is newer than all three, so once the change notice has run it
        // heads the list.
        DrawingFolders.write(files.drawingsDir, now, Color.RED);
        files.post(files::notifyDrawingsChanged);
        settle();
        assertEquals(now, gallery.adapter.drawings.get(0).timestamp);
    }

    @Test
    public void thePlusButtonAsksTheSizeAndStartsTheEditorWithIt() {
        gallery.requireView().findViewById(R.id.add_sketch_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CanvasSizeDialog dialog = (CanvasSizeDialog) gallery.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CanvasSizeDialog).findFirst().get();
        // The entered 300 and 200 reach the editor as the drawing_dimension pair {300, 200}.
        dialog.widthEdit.setText("300");
        dialog.heightEdit.setText("200");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new int[]{300, 200}, editor.getIntArrayExtra("drawing_dimension"));
    }

    @Test
    public void aTapOpensThePagerWhoseButtonOpensTheDrawingInTheEditor() {
        // The second card is the drawing stamped now - 2000, and that id is what the pager
        // receives.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pager = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SavedDrawingPagerActivity.class.getName(), pager.intent.getComponent().getClassName());
        assertEquals(now - 2000, pager.intent.getLongExtra("drawing_id", 0));

        // Sending the id back as the pager's OK result makes the gallery open that drawing in the
        // editor.
        shadowOf(main).receiveResult(pager.intent, Activity.RESULT_OK, new Intent().putExtra("drawing_id", now - 2000));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(now - 2000, editor.getLongExtra("drawing_id", 0));
    }

    @Test
    public void aLongPressSelectsSeveralToShareDuplicateOrDeleteWithUndo() {
        longPressFirstAndThird();
        gallery.actionMode.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Each shared item is a content URI to drawing.png under the drawing's timestamp. Sharing
        // also ends the action mode.
        assertEquals(Uri.parse("content://com.drawing.sketch.provider/drawings/" + (now - 1000) + "/drawing.png"), uris.get(0));
        assertEquals(2, uris.size());
        assertNull(gallery.actionMode);

        longPressFirstAndThird();
        gallery.actionMode.getMenu().performIdentifierAction(R.id.duplicate, 0);
        settle();
        // Duplicating two of the three drawings gives five folders and five cards.
        assertEquals(5, files.drawingsDir.list().length);
        assertEquals(5, gallery.adapter.getItemCount());

        longPressFirstAndThird();
        gallery.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        settle();
        // Deleting two moves their folders to deletedDir, so five become three and the trash holds
        // two.
        assertEquals(3, files.drawingsDir.list().length);
        assertEquals(2, files.deletedDir.list().length);
        assertEquals(3, gallery.adapter.getItemCount());

        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's action brings both back, leaving five drawings and an empty trash.
        gallery.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        assertEquals(5, files.drawingsDir.list().length);
        assertEquals(0, files.deletedDir.list().length);
    }

    @Test
    public void exportAsksForTheStoragePermissionSendsToSettingsWhenRefusedForGoodAndExportsOnceGranted() {
        longPressFirstAndThird();
        gallery.actionMode.getMenu().performIdentifierAction(R.id.export, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Answering the request with a denial brings up a snackbar, and its action opens this
        // app's details page in system settings.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        gallery.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.drawing.sketch", settings.getDataString());

        // Once the permission is granted, export goes ahead with no prompt. It adds one media row
        // per selected drawing and clears the selection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressFirstAndThird();
        gallery.actionMode.getMenu().performIdentifierAction(R.id.export, 0);
        settle();
        assertEquals(2, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertTrue(gallery.selection.items.isEmpty());
    }

    @Test
    public void theRateUsCardFollowsTheDrawingsAndOnceAnsweredInTheTrashLeavesTheGalleryToo() {
        // Three hours of recorded use make a newly started MainActivity add the rate-us card as a
        // fourth entry, which is null, after the drawings.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_us.xml", Context.MODE_PRIVATE)
                .edit().putLong("spent_time", 3 * 3600 * 1000).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                main.getPackageManager().getLaunchIntentForPackage(main.getPackageName())).setup();
        SavedDrawingListFragment gallery = (SavedDrawingListFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("gallery").getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(4, gallery.adapter.getItemCount());
        assertNull(gallery.adapter.drawings.get(3));

        // The gallery is paused while the trash screen opens. Nothing has been deleted, so the
        // trash shows only the card at position 0, and two taps on its negative button leave that
        // list empty.
        controller.pause();
        DeletedDrawingListActivity trash = Robolectric.buildActivity(DeletedDrawingListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView trashGrid = trash.findViewById(R.id.trash_items_recycler_view);
        RateUsViewHolder card = (RateUsViewHolder) trashGrid.findViewHolderForAdapterPosition(0);
        card.negativeButton.performClick();
        card.negativeButton.performClick();
        assertEquals(0, trashGrid.getAdapter().getItemCount());

        // On resume the gallery drops the answered card as well, leaving only the three drawings.
        controller.resume();
        assertEquals(3, gallery.adapter.getItemCount());
    }
}
