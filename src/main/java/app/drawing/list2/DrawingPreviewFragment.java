/*
 * Shows one drawing's full image, or a progress bar while that drawing has no full image path yet.
 * Subclasses supply the drawing id, the observable list of drawings, and a lookup from an id to a
 * drawing. onCreate caches the id. onCreateView inflates the views, registers the observer on the
 * list source and does a first load. onDestroyView removes that observer again. loadImage uses the
 * views assigned in onCreateView, so it must only run while the view exists.
 */
package app.drawing.list2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.core.ObservableValue;
import app.core.storage.ImageRef;
import app.ui.binding.Consumer;

import com.drawing.sketch.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public abstract class DrawingPreviewFragment extends Fragment {

    public interface Callback {
        void onAction();
    }

    /**
     * A single instance is created per fragment and kept, so the exact object added in
     * onCreateView is the one removed in onDestroyView.
     */
    public final Consumer<List<ImageRef>> observer = new DrawingListLoadCallback(this);

    public long drawingId;
    public ImageView imageView;
    public ProgressBar progressBar;

    public abstract long getDrawingId();

    public abstract ObservableValue<List<ImageRef>> getDrawingsSource();

    public abstract ImageRef getDrawing(long drawingId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once and kept in drawingId, so every later loadImage call uses this value rather
        // than asking the subclass again.
        drawingId = getDrawingId();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_drawing_image, container, false);

        imageView = itemView.findViewById(R.id.image_view);
        imageView.setOnClickListener(new ActionModeClickListener(this));

        progressBar = itemView.findViewById(R.id.progress_bar);

        ObservableValue<List<ImageRef>> source = getDrawingsSource();
        // Paired with the removal in onDestroyView(). Registered before the first load so later list changes
        // are not missed.
        source.addListener(observer);

        loadImage();

        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getDrawingsSource().removeListener(observer);
    }

    public final void loadImage() {
        ImageRef drawing = getDrawing(drawingId);

        // When the lookup finds no drawing, both views are left exactly as they were: the progress
        // bar keeps its visibility and the old image stays.
        if (drawing == null) {
            return;
        }

        // If the drawing is not complete yet then show progress bar
        if (drawing.fullImagePath == null) {
            progressBar.setVisibility(View.VISIBLE);

            // Clears any earlier bitmap so a previous image does not stay visible next to the
            // progress bar.
            imageView.setImageBitmap(null);

            return;
        }

        progressBar.setVisibility(View.GONE);

        File file = new File(drawing.fullImagePath);
        // Picasso reads the file and sets it on the view; passing null as the callback means
        // success or failure is not reported back here.
        Picasso.get().load(file).into(imageView, null);
    }

}
