/*
 * Loads the picked Uri through the content resolver and passes the bitmap to the callback, or null
 * when loading fails. Each failure is also recorded to Crashlytics.
 */
package app.imaging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.drawing.ui.BaseDrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

import java.io.IOException;

/**
 * Hands a gallery-picked image to the callback once the picker activity returns.
 */
public final class GalleryResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final BitmapPickCallback handler;

    @Override
    public final void onResult(int resultCode, Intent data) {
        // A cancelled pick returns without calling the callback.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            Uri selectedImage = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(SBApplication.getContext()
                        .getContentResolver(), selectedImage);
                // A null bitmap is only reported; it still reaches the callback.
                if (bitmap == null)
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Error while loading ImageLayer bitmap"));
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error while loading ImageLayer bitmap"));
                // Setting null here means the callback runs in every RESULT_OK case and gets null
                // for both a read error and a null return.
                bitmap = null;
            }
            handler.onImagePicked(bitmap);
        }
    }

    public GalleryResultListener(BitmapPickCallback handler) {
        this.handler = handler;
    }
}
