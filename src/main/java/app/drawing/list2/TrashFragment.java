/*
 * Shows trashed drawings in a grid, using the same adapter type as the saved list. It is fed from
 * the repository's trash cache and wired to the trash's own open, select and refresh listeners.
 * The observer is added in onCreateView and removed in onDestroyView, and the adapter is filled
 * once from the cache's current value. The selection, actionMode, adapter and coordinatorLayout
 * fields are read by TrashActionModeCallback.
 */
package app.drawing.list2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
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

import java.util.List;

public class TrashFragment extends Fragment {

    public final SelectionSet<ImageRef> selection = new SelectionSet<>();

    /**
     * Null when no mode is active; TrashActionModeCallback nulls it after finishing the mode.
     */
    public ActionMode actionMode;

    public DrawingListAdapter adapter;
    public final DrawingRepository repository = DrawingRepository.instance;
    public final Consumer<List<ImageRef>> observer = new DrawingListResultListener(this);

    /**
     * Held as a plain View, because it only serves as the anchor that Snackbar.make needs.
     */
    public View coordinatorLayout;

    public RateUsHelper rateUsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_deleted_drawing_list_fragment, container, false);

        RecyclerView trashItemsRecyclerView = fragmentView.findViewById(R.id.trash_items_recycler_view);

        Context context = getContext();

        // The same span count is shared by the layout manager, the span lookup and the sticker
        // config.
        int spanCount = CoroutineUtils.getSpanCount();

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new TrashSpanLookup(this, spanCount));

        trashItemsRecyclerView.setLayoutManager(layoutManager);

        StickerConfig imageConfig = new StickerConfig(context, selection, spanCount,
                new DrawingOpenListener(this),
                new DrawingSelectListener(this));
        RateUsConfig rateUsConfig = new RateUsConfig(context, new DrawingListRefreshListener(this));

        adapter = new DrawingListAdapter(imageConfig, rateUsConfig);

        trashItemsRecyclerView.setAdapter(adapter);

        coordinatorLayout = fragmentView.findViewById(R.id.coordinator_layout);

        ObservableValue<List<ImageRef>> drawings = repository.trashCache;
        // The listener added here is removed in onDestroyView(). These two calls must stay paired, or the
        // repository keeps a reference to this fragment after its view is gone.
        drawings.addListener(observer);

        ObservableValue.checkMainThread();
        // The initial fill from the current value; the observer registered just above receives
        // later values.
        adapter.setDrawings(drawings.value);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        repository.trashCache.removeListener(observer);
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Unlike the saved list's onResume, this one sets only the title and helper and does not
        // reload the adapter's drawings.
        actionBar.setTitle(R.string.trash);

        // A new helper is made on every onResume. onPause records the time and nulls it, so an
        // onPause without an earlier onResume would throw.
        rateUsHelper = new RateUsHelper();
    }

    @Override
    public void onPause() {
        super.onPause();
        rateUsHelper.recordTimeSpent();
        rateUsHelper = null;
    }

}
