/*
 * A single-method interface, so a lambda or method reference can implement it.
 */
package app.imaging;

import android.graphics.Bitmap;

/**
 * Receives an image picked from the camera or the gallery; null when it could not be loaded.
 */
public interface BitmapPickCallback {
    void onImagePicked(Bitmap bitmap);
}
