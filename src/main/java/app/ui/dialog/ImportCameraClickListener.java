package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ImportCameraClickListener implements View.OnClickListener{
    public final ImageImportDialog importDialog;

    public ImportCameraClickListener(ImageImportDialog importDialog) {
        this.importDialog = importDialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Option 1 means camera and ImportGalleryClickListener sends 0. The result goes out before
        // dismiss() is called.
        intent.putExtra("option" , 1);
        importDialog.sendResult(Activity.RESULT_OK , intent);
        importDialog.dismiss();
    }
}
