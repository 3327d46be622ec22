package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ImportGalleryClickListener implements View.OnClickListener{
    public final ImageImportDialog importDialog;

    public ImportGalleryClickListener(ImageImportDialog dialog) {
        this.importDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Option 0 means gallery and 1 means camera. The result is sent before dismiss()
        // runs.
        intent.putExtra("option" , 0);
        importDialog.sendResult(Activity.RESULT_OK , intent);
        importDialog.dismiss();
    }
}
