/*
 * Runs the multi-select action bar for the trash list, in the same way as the saved list's
 * callback, but with delete-forever and restore actions. Delete-forever only passes the selected
 * ids to a confirmation dialog. Restore calls the repository directly with fresh ids and offers
 * undo in a snackbar. Every item click ends the mode, and destroying the mode clears the shared
 * selection and rebinds the list.
 */
package app.drawing.list2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.core.dialog.DeleteConfirmDialog;
import app.drawing.files.DrawingRepository;
import app.core.storage.ImageRef;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class TrashActionModeCallback implements ActionMode.Callback {

    public final TrashFragment fragment;

    public TrashActionModeCallback(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (fragment.actionMode != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        if (fragment.selection.items.size() != 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Selected items are not 0 when the action mode started"));
        }

        mode.getMenuInflater().inflate(R.menu.fragment_deleted_drawing_list_action_mode, menu);

        fragment.selection.multiSelect = true;

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Unlike the saved list, the menu icons are not tinted here.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        if (mode != fragment.actionMode) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        List<ImageRef> selectedDrawings = fragment.selection.items;

        switch (menuItem.getItemId()) {
            case R.id.delete_for_ever: {
                long[] ids = CoroutineUtils.toIdArray(selectedDrawings);

                Bundle arguments = new Bundle();
                // The dialog receives only the ids, under "drawing_ids". The mode ends right after
                // the dialog is shown, whatever the user then chooses.
                arguments.putLongArray("drawing_ids", ids);

                DeleteConfirmDialog dialog = new DeleteConfirmDialog();
                dialog.setArguments(arguments);
                dialog.show(fragment.getParentFragmentManager(), null);
                break;
            }

            case R.id.restore: {
                long[] ids = CoroutineUtils.toIdArray(selectedDrawings);

                DrawingRepository repository = fragment.repository;
                // One fresh id is drawn per selected drawing; for example, restoring two drawings
                // uses two new ids. The undo listener gets newIds first and then the original ids.
                long[] newIds = repository.idGenerator.nextIds(ids.length);
                repository.restoreDrawings(ids, newIds);

                Snackbar snackbar = Snackbar.make(fragment.coordinatorLayout, R.string.drawings_restored, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.undo, new RestoreUndoListener(fragment, newIds, ids));
                snackbar.show();
                break;
            }
        }

        //If the fragment.actionMode was not destroyed before this step then close it
        if (fragment.actionMode != mode) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        // Every item ends the mode, and the field is nulled so that onCreateActionMode sees no active mode the
        // next time one starts.
        if (fragment.actionMode != null) {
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

        // Cleared in place before rebinding, so the adapter sees an empty selection on every item.
        fragment.selection.items.clear();
        fragment.selection.multiSelect = false;

        fragment.adapter.notifyDataSetChanged();
    }

}
