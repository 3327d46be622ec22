/*
 * Drives the trash screens through Robolectric against real folders. Before each test, three
 * drawings are written into the deleted folder. A test then taps, long-presses or picks menu items
 * in the list or the pager, calls settle, and compares the files left in each folder. Undo goes
 * through the snackbar's action button and permanent deletion through the dialog's positive
 * button, so the main looper is idled first to have them showing.
 */
package com.dalnono.sketchbook.general.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.drawing.files.DrawingFileManager;
import app.drawing.files.DrawingFolders;
import app.drawing.files.DrawingRepository;
import app.drawing.list2.TrashFragment;

import com.drawing.sketch.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrashTest {
    private DrawingRepository repository;
    private DrawingFileManager files;
    /**
     * This is the time writeThree returns; the tests expect the three drawings to have ids now -
     * 1000, now - 2000 and now - 3000, which are also their file names.
     */
    private long now;

    @Before
    public void threeDrawingsInTheTrash() throws Exception {
        repository = DrawingFolders.reset();
        files = repository.fileManager;
        now = DrawingFolders.writeThree(repository, files.deletedDir, Color.RED, files::notifyTrashChanged);
    }

    /**
     * File.list gives no set order, so the names are sorted before comparing; list returns null if
     * dir is not a directory, and sort then throws.
     */
    private String[] sorted(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    /**
     * Names are sorted as strings, the same way sorted does it, so the argument order does not
     * matter; ids(5, 10) gives {"10", "5"}.
     */
    private String[] ids(long... ids) {
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) names[i] = "" + ids[i];
        Arrays.sort(names);
        return names;
    }

    private void settle() {
        DrawingFolders.settle(repository);
    }

    /**
     * Idles first so the snackbar posted by the last action is shown, then clicks its action
     * button, which is looked up under the view passed in.
     */
    private static void undo(View coordinator) {
        shadowOf(Looper.getMainLooper()).idle();
        coordinator.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    /**
     * Callers idle the main looper first so the dialog is showing; the latest dialog must be an
     * androidx AlertDialog or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private TrashFragment openTrash() {
        DeletedDrawingListActivity activity = Robolectric.buildActivity(DeletedDrawingListActivity.class).setup().get();
        // Runs the work posted during setup, so the fragment and its list are in place before the
        // title and the fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trash", activity.getSupportActionBar().getTitle().toString());
        return (TrashFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void theTrashListsDeletedDrawingsNewestFirstAndATapOpensOne() {
        TrashFragment trash = openTrash();
        // The list is newest first, so the largest timestamp, now - 1000, comes first.
        assertEquals(now - 1000, trash.adapter.drawings.get(0).timestamp);
        assertEquals(now - 2000, trash.adapter.drawings.get(1).timestamp);
        assertEquals(now - 3000, trash.adapter.drawings.get(2).timestamp);

        RecyclerView grid = trash.getView().findViewById(R.id.trash_items_recycler_view);
        // Child 1 is the second row of an unscrolled grid, the drawing at now - 2000.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(trash.getActivity()).getNextStartedActivity();
        assertEquals(DeletedDrawingPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(now - 2000, open.getLongExtra("drawing_id", 0));
    }

    @Test
    public void thePagerRestoresWithUndoAndDeletesForEverOnceConfirmed() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("drawing_id", now - 2000);
        DeletedDrawingPagerActivity pager = Robolectric.buildActivity(DeletedDrawingPagerActivity.class, intent)
                .setup().get();
        // The pages follow the same newest-first order, so now - 2000 is page 1.
        assertEquals(1, pager.viewPager.getCurrentItem());

        shadowOf(pager).clickMenuItem(R.id.restore);
        settle();
        assertArrayEquals(ids(now - 3000, now - 1000), sorted(files.deletedDir));
        assertEquals(1, files.drawingsDir.list().length);
        assertEquals(2, pager.adapter.getCount());

        undo(pager.coordinatorLayout);
        settle();
        assertArrayEquals(ids(now - 3000, now - 2000, now - 1000), sorted(files.deletedDir));
        assertEquals(0, files.drawingsDir.list().length);
        assertEquals(now - 2000, pager.getCurrentDrawingId());

        shadowOf(pager).clickMenuItem(R.id.delete_for_ever);
        // Lets the confirmation dialog appear; nothing is deleted until confirm clicks its
        // positive button.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        settle();
        assertArrayEquals(ids(now - 3000, now - 1000), sorted(files.deletedDir));
    }

    @Test
    public void aLongPressSelectsSeveralToRestoreWithUndoOrDeleteForEver() {
        TrashFragment trash = openTrash();
        RecyclerView grid = trash.getView().findViewById(R.id.trash_items_recycler_view);
        // The long press starts selection with the newest drawing; while selecting, a plain click
        // on child 2 adds now - 3000 instead of opening it.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(2).performClick();
        assertEquals(2, trash.selection.items.size());

        trash.actionMode.getMenu().performIdentifierAction(R.id.restore, 0);
        settle();
        assertArrayEquals(ids(now - 2000), sorted(files.deletedDir));
        assertEquals(2, files.drawingsDir.list().length);
        assertEquals(null, trash.actionMode);

        // In the list, the snackbar is looked up from the fragment's view, not from a coordinator
        // layout.
        undo(trash.getView());
        settle();
        assertArrayEquals(ids(now - 3000, now - 2000, now - 1000), sorted(files.deletedDir));

        // Runs the main-thread work left by the undo before the grid's children are touched again.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).performLongClick();
        trash.actionMode.getMenu().performIdentifierAction(R.id.delete_for_ever, 0);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        settle();
        assertArrayEquals(ids(now - 3000, now - 1000), sorted(files.deletedDir));
        // Deleting for ever takes the drawing out of deletedDir, yet trashDir must still hold
        // files afterwards.
        assertTrue(files.trashDir.list().length > 0);
    }
}
