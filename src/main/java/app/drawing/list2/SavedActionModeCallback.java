/*
 * Drives the multi-select action bar on the saved drawings list. Starting the mode switches the
 * fragment's selection to multi-select and inflates the menu. Duplicate, delete and export each
 * allocate fresh ids, post a task to the repository's file manager and start the repository
 * service; share hands the files to another app instead. Ending the mode clears the selection and
 * rebinds the list. The fragment's actionMode field is expected to match the mode passed in, and
 * mismatches are only reported to Crashlytics.
 */
package app.drawing.list2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;

import app.drawing.files.DrawingRepository;
import app.drawing.files.DuplicateDrawingsTask;
import app.drawing.files.ExportDrawingsToGalleryTask;
import app.drawing.files.MoveDrawingsToDeletedTask;
import app.core.storage.ImageRef;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.google.android.material.snackbar.Snackbar;
import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

import java.util.ArrayList;
import java.util.List;

public class SavedActionModeCallback implements ActionMode.Callback {

    public final SavedDrawingListFragment fragment;

    public SavedActionModeCallback(SavedDrawingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // A non-null field here means an earlier mode was never cleared; this is reported, and the
        // new mode still starts.
        if (fragment.actionMode != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        if (fragment.selection.items.size() != 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Selected items are not 0 when the action mode started"));
        }

        mode.getMenuInflater().inflate(R.menu.fragment_saved_drawing_list_action_mode, menu);

        // Set before returning true; onDestroyActionMode sets it back to false when the mode ends.
        fragment.selection.multiSelect = true;

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Every menu icon gets the same tint each time the menu is prepared, and items without an
        // icon are skipped.
        int color = fragment.getResources().getColor(R.color.actionModeIconColor, null);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            Drawable icon = item.getIcon();
            if (icon == null) {
                continue;
            }

            icon.setTint(color);
        }

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        if (fragment.actionMode != mode) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        // This is the fragment's own list, not a copy. Its ids are read before the mode is
        // finished below, because onDestroyActionMode clears this same list.
        List<ImageRef> selectedDrawings = fragment.selection.items;

        switch (menuItem.getItemId()) {
            case R.id.duplicate: {
                long[] ids = CoroutineUtils.toIdArray(selectedDrawings);
                DrawingRepository repository = fragment.repository;
                // One new id is drawn per selected drawing, so ids and newIds always have the same
                // length; three selected drawings give three new ids.
                long[] newIds = repository.idGenerator.nextIds(ids.length);
                repository.fileManager.post(new DuplicateDrawingsTask(repository, ids, newIds));
                DrawingRepositoryService.start();
                break;
            }
            case R.id.delete: {
                long[] ids = CoroutineUtils.toIdArray(selectedDrawings);
                DrawingRepository repository = fragment.repository;
                long[] newIds = repository.idGenerator.nextIds(ids.length);
                repository.fileManager.post(new MoveDrawingsToDeletedTask(repository, ids, newIds));
                DrawingRepositoryService.start();

                Snackbar snackbar = Snackbar.make(fragment.coordinatorLayout, R.string.drawings_moved_to_trash, Snackbar.LENGTH_LONG);
                // The undo listener receives the arrays in the opposite order, newIds first and
                // then the original ids.
                snackbar.setAction(R.string.undo, new MoveToTrashUndoListener(fragment, newIds, ids));
                snackbar.show();
                break;
            }
            case R.id.export: {
                // If write permission is already granted, the export runs at once. Otherwise
                // permission is requested with code 100, which the fragment's
                // onRequestPermissionsResult checks, and nothing is exported in this call.
                if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    long[] ids = CoroutineUtils.toIdArray(selectedDrawings);
                    DrawingRepository repository = fragment.repository;
                    long[] newIds = repository.idGenerator.nextIds(ids.length);
                    repository.fileManager.post(new ExportDrawingsToGalleryTask(repository, ids, newIds));
                    DrawingRepositoryService.start();
                    break;
                }

                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                fragment.requestPermissions(permissions, 100);
                break;
            }
            case R.id.share: {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/png");

                // Drawings without a file Uri are left out. The shared list can therefore be
                // shorter than the selection, or even empty.
                ArrayList<Uri> uris = new ArrayList<>(selectedDrawings.size());
                for (ImageRef drawing : selectedDrawings) {
                    Uri uri = drawing.getFileUri();
                    if (uri == null) {
                        continue;
                    }
                    uris.add(uri);
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.putExtra(Intent.EXTRA_TEXT, fragment.getResources().getString(R.string.created_by));
                // The read grant lets the receiving app open the content Uris it is given.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fragment.startActivity(intent);
                break;
            }
        }

        //If the fragment.actionMode was not destroyed before this step then close it
        if (fragment.actionMode != null) {
            // finish() leads to onDestroyActionMode while the field still holds this mode, so its
            // mismatch check stays quiet; the field is nulled only afterwards.
            fragment.actionMode.finish();
            fragment.actionMode = null;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mode != fragment.actionMode) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        // The shared selection is cleared in place and multi-select is turned off. The whole list
        // is then rebound, because any item's selected state may have changed.
        fragment.selection.items.clear();
        fragment.selection.multiSelect = false;

        fragment.adapter.notifyDataSetChanged();
    }

}
