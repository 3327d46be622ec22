/*
 * Adds a picked bitmap to the drawing as a new image layer, and a null pick only shows a long
 * error toast. An image larger than the drawing in either dimension is first scaled down
 * uniformly, with size logs and non-fatal reports around the scaling. The layer's starting
 * transform comes from CropRegion, which is fed the view size, the presenter's transform, the
 * drawing size and the layer size. The layer is then added to both the presenter and the activity.
 */
package app.drawing.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.imaging.BitmapPickCallback;
import app.model.layers.item.ImageLayer;
import app.bitmap.TaggedBitmap;
import app.gesture.transform.CropRegion;
import app.model.layers.LayerManager;
import app.ui.transform.MutableTransform;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

import java.util.Objects;

public final class ImageAddCallback implements BitmapPickCallback {
    public final DrawingActivity activity;

    public ImageAddCallback(DrawingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onImagePicked(Bitmap image) {
        Bitmap bitmap = image;
        DrawingActivity activity1 = this.activity;
        Objects.requireNonNull(activity1);
        if (image == null) {
            Toast.makeText(activity1, R.string.error_while_adding_image, Toast.LENGTH_LONG).show();
            return;
        }

        DrawingPresenter layerRenderer = activity1.drawingDocument;
        // CropRegion receives the view's pixel size, not the drawing size, as its canvas
        // dimensions.
        int canvasWidth = activity1.drawingView.getWidth();
        int canvasHeight = activity1.drawingView.getHeight();
        LayerManager region = layerRenderer.drawing;
        Objects.requireNonNull(region);
        // Shrink the image when it does not fit into the drawing
        if (image.getWidth() > region.width || image.getHeight() > region.height) {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            float scaleX = (float) region.width / imageWidth;
            float scaleY = (float) region.height / imageHeight;
            // The smaller ratio keeps the aspect ratio and fits both sides: a 2000 by 1000 image
            // in a 1000 by 800 drawing gives scaleX 0.5 and scaleY 0.8, so scale is 0.5 and the
            // result is 1000 by 500.
            float scale = Math.min(scaleX, scaleY);
            FirebaseCrashlytics.getInstance().log("bitmapSize = " + imageWidth + ", " + imageHeight + "; drawingSize = " + region.width
                    + ", " + region.height + "; scale = " + scaleX + ", " + scaleY + ";");
            bitmap = BitmapUtils.scaleBitmap(image, scale);
            if (bitmap.getWidth() > region.width || bitmap.getHeight() > region.height) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            // Reports when neither side lies within one pixel of the drawing; the 1000 by 500
            // example matches the width exactly and is not reported.
            if (Math.abs(bitmap.getWidth() - region.width) > 1 && Math.abs(bitmap.getHeight() - region.height) > 1) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }
        TaggedBitmap taggedBitmap = new TaggedBitmap(bitmap);
        ImageLayer imageLayer = new ImageLayer(taggedBitmap);
        MutableTransform transform = new CropRegion(new float[4], layerRenderer.transform, canvasWidth,
                canvasHeight, region.width, region.height, imageLayer.getWidth(), imageLayer.getHeight()).computeCropTransform();
        imageLayer.imageState.copyFrom(transform);
        imageLayer.updateTimestamp();
        layerRenderer.addLayer(imageLayer);
        activity1.addLayer(imageLayer, true);
    }
}
