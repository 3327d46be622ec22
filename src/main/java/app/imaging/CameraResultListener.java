/*
 * Handles the return from the camera. On RESULT_OK it decodes the photo file and passes the bitmap
 * to the callback. If decoding worked, it checks the file's JPEG start and end markers and reports
 * any mismatch to Crashlytics. It then asks the media scanner to index the file, both through
 * MediaScannerConnection and through a scan broadcast. Any other result code does nothing.
 */
package app.imaging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.drawing.ui.BaseDrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class CameraResultListener implements BaseDrawingActivity.ActivityResultListener {
    /**
     * The photo is read from this file; the result Intent is not used.
     */
    public final File photoFile;
    public final BitmapPickCallback callback;

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The callback gets the bitmap before the null check, so it receives null when
            // decoding fails.
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
            callback.onImagePicked(bitmap);
            if (bitmap == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("camera photo bitmap is null"));
            } else {
                // Checks the JPEG start (FF D8) and end (FF D9) markers
                try (InputStream inputStream = new FileInputStream(photoFile)) {
                    // read returns -1 at the end of the stream, so an empty or one-byte file fails
                    // here and is reported.
                    if (inputStream.read() != 255 || inputStream.read() != 216)
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception("Image is not jpg"));
                    // On a file stream, available gives the bytes still unread, so skipping all
                    // but two leaves the last two. Example: in a 1000-byte file, 998 remain after
                    // two reads, 996 are skipped, and bytes 998 and 999 are read next.
                    long length = inputStream.available() - 2;
                    if (inputStream.skip(length) != length)
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception("Error while skipping"));
                    if (inputStream.read() != 255 || inputStream.read() != 217)
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception("Image is not jpg"));
                } catch (Exception e) {
                    // Any stream error is only recorded, and the media scan below still runs.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                Context context = SBApplication.getContext();
                // The null callback means no completion notice is received.
                MediaScannerConnection.scanFile(context, new String[]{photoFile.getPath()},
                        new String[]{"image/*"}, null);
                Uri imageUri = Uri.fromFile(photoFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        imageUri);
                context.sendBroadcast(intent);
            }
        }
    }

    public CameraResultListener(File photoFile, BitmapPickCallback callback) {
        this.photoFile = photoFile;
        this.callback = callback;
    }
}
