package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A dialog to choose whether an image is imported from the gallery or the camera
 */
public class ImageImportDialog extends ResultDialogFragment{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate layout
        View layout = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_image_import_option_dialog,null,false);
        // Set gallery option listener
        layout.findViewById(R.id.gallery).setOnClickListener(new ImportGalleryClickListener(this));
        // Set camera option listener
        layout.findViewById(R.id.camera).setOnClickListener(new ImportCameraClickListener(this));
        // This dialog has no buttons. Tapping gallery or camera sends RESULT_OK with "option" 0 or
        // 1, and none of its views send a cancel result.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(layout);
        return builder.create();
    }
}
