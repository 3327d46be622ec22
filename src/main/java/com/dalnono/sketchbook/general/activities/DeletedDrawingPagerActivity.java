/*
 * Shows the trashed drawings one per page and lets the user restore or permanently delete the page
 * on screen. onCreate attaches a listener to the repository's trash cache, fills the pager adapter
 * from the cache's current value and opens the page whose timestamp matches the "drawing_id"
 * extra. onDestroy detaches that listener. Menu actions find the page on screen through
 * getCurrentDrawingId, and preview fragments call onAction to toggle fullscreen through the
 * SystemUiController.
 */
package com.dalnono.sketchbook.general.activities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.imaging.SystemUiController;
import app.core.ObservableValue;
import app.drawing.list.DrawingPagerAdapter;
import app.core.dialog.DeleteConfirmDialog;
import app.core.storage.ImageRef;
import app.core.navigation.DeletedDrawingsCallback;
import app.core.navigation.DeletedFragmentFactory;
import app.core.navigation.RestoreDrawingClickListener;
import app.drawing.list2.DrawingPreviewFragment;
import app.drawing.files.DrawingRepository;
import app.ui.binding.Consumer;

import com.drawing.sketch.R;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class DeletedDrawingPagerActivity extends AppCompatActivity implements DrawingPreviewFragment.Callback {
	public static final int MODE_DEFAULT = 0;

	public DrawingPagerAdapter adapter;
	public ViewPager viewPager;
	public Long restoredDrawingId = null;
	public View coordinatorLayout;

	public final DrawingRepository repository = DrawingRepository.instance;
	public SystemUiController windowHelper;

	/**
	 * Built with this activity and attached to trashCache only between onCreate and onDestroy, so
	 * later changes to the trash list reach this screen while it exists.
	 */
	public final Consumer<List<ImageRef>> drawingsListener = new DeletedDrawingsCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_drawing_pager);

		coordinatorLayout = findViewById(R.id.coordinator_layout);
		viewPager = findViewById(R.id.view_pager);

		View floatingButton = findViewById(R.id.floating_button);
		// The trash pager has no floating action, so the button from the shared layout is hidden.
		floatingButton.setVisibility(View.GONE);

		// Initialize adapter
		adapter = new DrawingPagerAdapter(getSupportFragmentManager(), DeletedFragmentFactory.instance);

		// The listener is attached before the initial value is read, so a change made after the
		// read still reaches this screen.
		repository.trashCache.addListener(drawingsListener);

		ObservableValue.checkMainThread();
		// An empty trash is only logged to Crashlytics and is not treated as an error; the pager
		// then simply has no pages.
		if (repository.trashCache.value.size() == 0) {
			FirebaseCrashlytics.getInstance().log("Initial drawing items list is empty");
		}

		ObservableValue.checkMainThread();
		adapter.setDrawings(repository.trashCache.value);
		viewPager.setAdapter(adapter);

		// Show the view pager to the drawing with the required id
		long drawingId = getIntent().getLongExtra("drawing_id", 0L);
		// getLongExtra returns the 0L default when the extra is missing, so 0 means no id was
		// given and the activity fails at once.
		if(drawingId == 0L){
			throw new RuntimeException("You should have provided a drawing id to this fragment");
		}

		int selectedDrawingIndex = DrawingRepository.findDrawingIndex(adapter.drawings, drawingId);
		// A negative index means the id is not in the list, and the pager stays on its first page.
		if(selectedDrawingIndex >= 0) {
			viewPager.setCurrentItem(selectedDrawingIndex);
		}

		windowHelper = new SystemUiController(getWindow());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		repository.trashCache.removeListener(drawingsListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_deleted_drawing_pager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.delete_for_ever) {
			long currentDrawingId = getCurrentDrawingId();
			// Wrapped in a one-element array because the dialog reads an array of ids from the
			// "drawing_ids" argument.
			long[] drawingIds = {currentDrawingId};
			Bundle arguments = new Bundle();
			arguments.putLongArray("drawing_ids", drawingIds);
			DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog();
			deleteConfirmDialog.setArguments(arguments);
			deleteConfirmDialog.show(getSupportFragmentManager(), null);
		}else if (id == R.id.restore) {
			long currentDrawingId = getCurrentDrawingId();
			long[] drawingIds = {currentDrawingId};
			// Reserves one fresh id for the restored drawing; restoreDrawings gets it alongside
			// the trashed id, and the undo action receives both.
			long[] restoredIds = repository.idGenerator.nextIds(1);
			repository.restoreDrawings(drawingIds, restoredIds);
			long restoreResultId = restoredIds[0];

			Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.drawings_restored, Snackbar.LENGTH_LONG);
			snackbar.setAction(R.string.undo, new RestoreDrawingClickListener(this, restoreResultId, currentDrawingId));

			snackbar.show();
		}

		// Returns true for every item, so each selection counts as handled.
		return true;
	}

	public final long getCurrentDrawingId() {
		int currentDrawingIndex = viewPager.getCurrentItem();
		// A drawing's id is the timestamp of the ImageRef at the pager's current position; an
		// empty list would make get throw.
		return adapter.drawings.get(currentDrawingIndex).timestamp;
	}

	@Override
	public void onAction() {
		windowHelper.toggleFullscreen();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			windowHelper.onWindowFocused();
		}
	}
}
