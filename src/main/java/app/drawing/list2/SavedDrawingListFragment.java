/*
 * Shows saved drawings in a grid and starts new drawings from activity results. The adapter is
 * built in onCreateView from this fragment's selection set and listeners, and filled from the
 * repository's drawing cache. An observer added there is removed in onDestroyView. The selection
 * and actionMode fields are shared with SavedActionModeCallback, which begins and ends
 * multi-select. onResume and onPause create and drop a RateUsHelper around each period the
 * fragment is in the foreground.
 */
package app.drawing.list2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.SelectionSet;
import app.core.ObservableValue;
import app.core.RateUsHelper;
import app.feedback.RateUsConfig;
import app.feedback.StickerConfig;
import app.drawing.files.DrawingRepository;
import app.drawing.list.DrawingListAdapter;
import app.core.storage.ImageRef;
import app.ui.binding.Consumer;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.google.android.material.snackbar.Snackbar;
import com.dalnono.sketchbook.drawing.DrawingActivity;

import java.util.List;

public class SavedDrawingListFragment extends Fragment {

    public final SelectionSet<ImageRef> selection = new SelectionSet<>();
    /**
     * Null when no action mode is active. toggleSelection and the action mode callback set it back
     * to null after finishing the mode.
     */
    public ActionMode actionMode;
    public DrawingListAdapter adapter;
    public final DrawingRepository repository = DrawingRepository.instance;
    public final Consumer<List<ImageRef>> observer = new SavedListResultListener(this);
    public CoordinatorLayout coordinatorLayout;
    public RateUsHelper rateUsHelper;

    /**
     * Only complete drawings can be toggled. When toggling removes the last selected drawing, the
     * mode is finished and cleared, so an empty selection never keeps it open; for example, a
     * selection of one drawing toggled off gives size 0 and ends the mode. actionMode must be
     * non-null whenever this empties the selection.
     */
    public final void toggleSelection(ImageRef drawing) {
        if (drawing.isComplete()) {
            selection.toggle(drawing);

            if (selection.items.size() == 0) {
                actionMode.finish();
                actionMode = null;
            }
        } else {
            // If the drawing is not complete assume that it's not selected

            if (selection.items.contains(drawing)) {
                // An incomplete drawing found in the selection is only reported; it stays in the
                // selection.
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 returns the size for a new canvas. Both "width" and
        // "height" are required and are passed on as a [width, height] array, for example {1080,
        // 1920}.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {

                int[] dimensions = new int[2];

                // hasExtra is checked first, so a missing key throws instead of quietly producing
                // the -1 default.
                if (data.hasExtra("width")) {
                    dimensions[0] = data.getIntExtra("width", -1);
                } else {
                    throw new IllegalArgumentException("Data does not contains a width key");
                }

                if (data.hasExtra("height")) {
                    dimensions[1] = data.getIntExtra("height", -1);
                } else {
                    throw new IllegalArgumentException("Data does not contains a height key");
                }

                Context context = getContext();

                Intent creationIntent = new Intent(context, DrawingActivity.class);
                creationIntent.putExtra("drawing_dimension", dimensions);
                startActivity(creationIntent);

            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {

                // 0 is the default returned when the extra is absent, so an id of 0 is treated as
                // missing and throws.
                long id = data.getLongExtra("drawing_id", 0);
                if (id == 0) throw new IllegalArgumentException();

                Context context = getContext();

                Intent creationIntent = new Intent(context, DrawingActivity.class);
                creationIntent.putExtra("drawing_id", id);
                startActivity(creationIntent);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_saved_drawing_list, container, false);

        coordinatorLayout = fragmentView.findViewById(R.id.coordinator_layout);

        fragmentView.findViewById(R.id.add_sketch_button).setOnClickListener(new ShowDialogClickListener(this));

        RecyclerView recyclerView = fragmentView.findViewById(R.id.recycler_view);

        // The same span count goes to the layout manager, the span lookup and the sticker config,
        // so all three agree on the row width.
        int spanCount = CoroutineUtils.getSpanCount();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        // GridSpanLookup reads this.adapter, which is assigned a few lines below, before the
        // recycler view is laid out.
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this, spanCount));

        recyclerView.setLayoutManager(layoutManager);

        Context context = getContext();

        StickerConfig imageConfig = new StickerConfig(context, selection, spanCount,
                new SavedDrawingOpenListener(this),
                new SavedDrawingSelectListener(this));
        RateUsConfig rateUsConfig = new RateUsConfig(context, new SavedListRefreshListener(this));

        adapter = new DrawingListAdapter(imageConfig, rateUsConfig);

        recyclerView.setAdapter(adapter);

        ObservableValue<List<ImageRef>> drawings = repository.drawingsCache;
        // The listener is added before the value is read, and it is removed in onDestroyView(). Keep both
        // orders and the pairing.
        drawings.addListener(observer);

        ObservableValue.checkMainThread();
        adapter.setDrawings(drawings.value);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        repository.drawingsCache.removeListener(observer);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be an AppCompatActivity, and the title call requires it to
        // have a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.app_name);

        // Paired with onPause, which records time spent and nulls the helper.
        rateUsHelper = new RateUsHelper();

        // The rate-us card may have been answered in the trash meanwhile.
        adapter.setDrawings(repository.drawingsCache.value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // The permission counts as not granted when the result array is empty or its first
            // entry is denied.
            boolean permissionNotGranted = !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            boolean permissionNeverAsked = !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // After a denial, having no rationale to show means the user has asked not to be
            // prompted again, so the snackbar offers the app settings instead.
            if (permissionNotGranted && permissionNeverAsked) {
                // Show app settings permission
                Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.message_for_storage_write_permissions, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.ok, new AppSettingsClickListener(this));
                snackbar.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onResume having set the helper; it is nulled so that each foreground period
        // gets a fresh helper.
        rateUsHelper.recordTimeSpent();
        rateUsHelper = null;
    }

}
