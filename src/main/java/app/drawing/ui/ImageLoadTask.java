/*
 * Decodes the image at a content URI into a new single-layer canvas and passes it to the loader's
 * loadPreview. Read failures are reported to Crashlytics and leave the bitmap null, and the loader
 * is then still called, with a null canvas. A decoded image is shrunk to fit
 * CoroutineUtils.getMaxSize(), and the canvas takes the bitmap's final size.
 */
package app.drawing.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.bitmap.TaggedBitmap;
import app.drawing.history.commands.LayerListManager;
import app.model.layers.LayerManager;
import app.model.layers.item.ImageLayer;
import app.sequence.TimedStep;
import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;
import com.dalnono.sketchbook.general.SBApplication;

import java.io.IOException;
import java.util.Objects;

public final class ImageLoadTask implements Runnable {
    public final BitmapPreviewLoader loader;
    public final Uri uri;
    public final BitmapPreviewLoader.PreviewCallback callback;

    public ImageLoadTask(BitmapPreviewLoader loader, Uri imageUri, BitmapPreviewLoader.PreviewCallback callback) {
        this.loader = loader;
        this.uri = imageUri;
        this.callback = callback;
    }

    @Override
    public void run() {
        Objects.requireNonNull(loader);
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                    SBApplication.getContext().getContentResolver(), uri);
        } catch (IOException ioException) {
            FirebaseCrashlytics.getInstance().recordException(ioException);
        } catch (SecurityException securityException) {
            // A SecurityException is reported only when the read-storage permission is missing;
            // otherwise it is dropped and the bitmap stays null.
            if (SBApplication.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                FirebaseCrashlytics.getInstance().recordException(new Exception());
        }


        LayerManager canvas = null;
        if(bitmap != null) {
            int[] screenSize = CoroutineUtils.getMaxSize();
            int screenWidth = screenSize[0];
            int screenHeight = screenSize[1];

            // Shrink the image so that it fits into the maximum size
            float scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
            // Scaling only ever shrinks. For a 2000 by 2000 maximum, a 4000 by 3000 image gets
            // scale min(0.5, 0.667) = 0.5 and becomes 2000 by 1500, while a smaller image keeps
            // its size.
            if (scale < 1f)
                bitmap = BitmapUtils.scaleBitmap(bitmap, scale);

            if (bitmap.getWidth() > CoroutineUtils.getMaxSize()[0])
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            if (bitmap.getHeight() > CoroutineUtils.getMaxSize()[1])
                FirebaseCrashlytics.getInstance().recordException(new Exception());

            canvas = new LayerManager(System.currentTimeMillis(),
                    bitmap.getWidth(), bitmap.getHeight());
            TaggedBitmap taggedBitmap = new TaggedBitmap(bitmap);
            ImageLayer imageLayer = new ImageLayer(taggedBitmap);
            // The bitmap becomes the canvas's layer at index 0 through a LayerListManager step
            // that is run immediately.
            new LayerListManager(canvas).addLayer(imageLayer, 0).run();
        }
        loader.loadPreview(canvas, callback);
    }
}
