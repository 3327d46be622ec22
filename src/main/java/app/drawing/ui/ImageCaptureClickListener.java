/*
 * Puts image import behind the storage and camera permissions, then sends the chosen source to the
 * gallery picker or the camera. onClick shows ImageImportDialog with this object as its result
 * listener, so the dialog's answer comes back through onResult. Both routes share one
 * ImageAddCallback, wrapped in a gallery or a camera result listener.
 */
package app.drawing.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import app.imaging.CameraResultListener;
import app.imaging.GalleryResultListener;
import app.ui.dialog.ImageImportDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;

import java.io.File;

/**
 * Image layer button. With both permissions granted it asks for the source; option 0 opens the
 * gallery and 1 the camera, whose image ImageAddCallback adds. Otherwise the permissions are
 * requested under code 10.
 */
public final class ImageCaptureClickListener implements View.OnClickListener, BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public ImageCaptureClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both permissions are requested as soon as either one is missing, so a single prompt
        // covers the gallery and camera routes.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, 10);
                // This tap stops here; the dialog is shown only when both permissions were already
                // granted.
                return;
            }
        }
        activity.showFragmentForResult(new ImageImportDialog(), this, null);
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ImageAddCallback callback = new ImageAddCallback(activity);
        // A missing "option" extra reads as 0 and so opens the gallery.
        if (data.getIntExtra("option", 0) == 0) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pick, new GalleryResultListener(callback));
        } else {
            // The camera writes the photo to a file of its own that the FileProvider shares.
            File photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "photo_" + System.currentTimeMillis() + ".jpg");
            // getUriForFile throws IllegalArgumentException if no provider with this authority is
            // set up for the file's directory.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Without this grant the camera app could not write through the content URI.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The listener is handed the File, not the URI.
            activity.startActivityForResult(capture, new CameraResultListener(photoFile, callback));
        }
    }
}
