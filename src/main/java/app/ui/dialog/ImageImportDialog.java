package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.drawing.sketch.R;

/**
 * A dialog to choose whether an image is imported from the gallery or the camera
 */
public class ImageImportDialog extends ResultDialogFragment{
    public static final int DEFAULT_INDEX = 0;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        // Inflate layout
        View layout = LayoutInflater.from(h())
                .inflate(R.layout.fragment_image_import_option_dialog,null,false);
        // Set gallery option listener
        layout.findViewById(R.id.gallery).setOnClickListener(new ImportGalleryClickListener(this));
        // Set camera option listener
        layout.findViewById(R.id.camera).setOnClickListener(new ImportCameraClickListener(this));
        // This dialog has no buttons. Tapping gallery or camera sends RESULT_OK with "option" 0 or
        // 1, and none of its views send a cancel result.
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = layout;
        params.o = 0;
        return builder.a();
    }
}
