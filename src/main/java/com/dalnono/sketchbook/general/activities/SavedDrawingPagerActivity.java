/*
 * Shows saved drawings one per page and offers share, duplicate, move-to-trash and export for the
 * page on screen. onCreate listens to the repository's drawings cache, fills the adapter from its
 * current value and opens the page matching the "drawing_id" extra; onDestroy removes the
 * listener. Changes to the repository are queued as tasks on its fileManager using ids from
 * idGenerator, and each post is followed by DrawingRepositoryService.start(). Export needs the
 * storage write permission and is retried from the permission result and when an activity with
 * request code 100 returns.
 */
package com.dalnono.sketchbook.general.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.imaging.SystemUiController;
import app.core.ObservableValue;
import app.drawing.list.DrawingPagerAdapter;
import app.core.storage.ImageRef;
import app.core.navigation.ArchiveDrawingClickListener;
import app.core.navigation.ConfirmResultClickListener;
import app.core.navigation.SavedDrawingsCallback;
import app.core.navigation.SavedFragmentFactory;
import app.core.navigation.SavedPagerCallbackHolder;
import app.sketch.main.core.pager.StoragePermissionClickListener;
import app.drawing.list2.DrawingPreviewFragment;
import app.drawing.files.DrawingRepository;
import app.drawing.files.DuplicateDrawingsTask;
import app.drawing.files.ExportDrawingsToGalleryTask;
import app.drawing.files.MoveDrawingsToDeletedTask;
import app.ui.binding.Consumer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drawing.sketch.R;
import com.google.android.material.snackbar.Snackbar;
import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class SavedDrawingPagerActivity extends AppCompatActivity implements DrawingPreviewFragment.Callback {
	public static final int MODE_DEFAULT = 0;

	public DrawingPagerAdapter adapter;
	public ViewPager viewPager;
	public View coordinatorLayout;
	public View floatingButton;
	public Long restoredDrawingId = null;

	public final DrawingRepository repository = DrawingRepository.instance;
	/**
	 * Created with this activity; attached in onCreate and detached in onDestroy, so the cache
	 * stops calling into a destroyed screen.
	 */
	public final Consumer<List<ImageRef>> drawingsListener = new SavedDrawingsCallback(this);
	public SystemUiController windowHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_drawing_pager);

		// Initialize views
		coordinatorLayout = findViewById(R.id.coordinator_layout);
		viewPager = findViewById(R.id.view_pager);
		floatingButton = findViewById(R.id.floating_button);

		// Unlike the trash pager, this pager keeps the floating button visible and handles it with
		// ConfirmResultClickListener.
		floatingButton.setOnClickListener(new ConfirmResultClickListener(this));

		// Initialize adapter
		adapter = new DrawingPagerAdapter(getSupportFragmentManager(), SavedFragmentFactory.instance);

		// Attached before the current value is read, so updates made after that read still reach
		// the adapter through the listener.
		repository.drawingsCache.addListener(drawingsListener);

		ObservableValue.checkMainThread();
		adapter.setDrawings(repository.drawingsCache.value);

		viewPager.setAdapter(adapter);

		// Show the view pager to the drawing with the required id
		long drawingId = getIntent().getLongExtra("drawing_id", 0L);
		// A missing extra yields the 0L default, so the activity will not start without a real id.
		if(drawingId == 0L){
			throw new RuntimeException("You should have provided a drawing id to this fragment");
		}

		int selectedDrawingIndex = DrawingRepository.findDrawingIndex(adapter.drawings, drawingId);
		if(selectedDrawingIndex >= 0) {
			viewPager.setCurrentItem(selectedDrawingIndex);
		}

		// This pager passes a SavedPagerCallbackHolder to the UI controller, which the trash pager
		// does not.
		windowHelper = new SystemUiController(getWindow(), new SavedPagerCallbackHolder(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		repository.drawingsCache.removeListener(drawingsListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_saved_drawing_pager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		long currentDrawingId;

		switch (item.getItemId()) {
			case R.id.share:
				Intent actionSendIntent = new Intent(Intent.ACTION_SEND);
				actionSendIntent.setType("image/png");
				// Shares the file of the page on screen, not restoredDrawingId.
				actionSendIntent.putExtra(Intent.EXTRA_STREAM, adapter.drawings.get(viewPager.getCurrentItem()).getFileUri());
				actionSendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.created_by));

				// Lets the receiving app read the content URI; setFlags replaces any flags already
				// on the intent.
				actionSendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(actionSendIntent);

				break;
			case R.id.duplicate: {
				long[] drawingIds = {getCurrentDrawingId()};
				// Reserves one fresh id for the copy; the duplicate task runs later on fileManager
				// rather than on this thread.
				long[] resultIds = repository.idGenerator.nextIds(1);
				repository.fileManager.post(new DuplicateDrawingsTask(repository, drawingIds, resultIds));
				DrawingRepositoryService.start();
				break;
			}
			case R.id.delete: {
				currentDrawingId = getCurrentDrawingId();
				long[] drawingIds = {currentDrawingId};
				long[] resultIds = repository.idGenerator.nextIds(1);
				repository.fileManager.post(new MoveDrawingsToDeletedTask(repository, drawingIds, resultIds));
				DrawingRepositoryService.start();
				// The id reserved for the moved drawing; the undo listener gets it together with
				// the original id so the move can be reversed.
				long moveDrawingResultId = resultIds[0];

				Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.drawings_moved_to_trash, Snackbar.LENGTH_LONG);
				snackbar.setAction(R.string.undo, new ArchiveDrawingClickListener(this, moveDrawingResultId, currentDrawingId));

				snackbar.show();
				break;
			}
			case R.id.export_as_image:
			// Both export menu entries share one path.
			case R.id.export_as_image2:
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					exportCurrentDrawing();
				}else{
					// Request code 10 ties this request to the matching branch in
					// onRequestPermissionsResult.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
				}

				break;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Note: the grant results array may be empty
		if (requestCode == 10) {
			// The length check avoids reading index 0 of an empty array, which Android delivers
			// when the request is interrupted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				exportCurrentDrawing();
			} else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.message_for_storage_write_permissions, Snackbar.LENGTH_LONG);
				snackbar.setAction(R.string.ok, new StoragePermissionClickListener(this));
				snackbar.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When an activity started with request code 100 returns, the permission is checked again
		// and the export runs only if it is now granted; otherwise nothing happens.
		if(requestCode == 100){
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				exportCurrentDrawing();
			}
		}
	}

	public final long getCurrentDrawingId() {
		int currentDrawingIndex = viewPager.getCurrentItem();
		// The id is the timestamp of the ImageRef at the pager's current position; an empty list
		// would make get throw.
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

	/**
	 * Exports the page on screen: one drawing id plus one fresh result id go into an
	 * ExportDrawingsToGalleryTask queued on fileManager, and the service is then started as in the
	 * other actions.
	 */
	public final void exportCurrentDrawing() {
		long drawingId = getCurrentDrawingId();
		long[] drawingIds = {drawingId};
		long[] resultIds = repository.idGenerator.nextIds(1);
		repository.fileManager.post(new ExportDrawingsToGalleryTask(repository, drawingIds, resultIds));
		DrawingRepositoryService.start();
	}
}
