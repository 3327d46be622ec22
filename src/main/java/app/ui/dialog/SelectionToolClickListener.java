package app.ui.dialog;

import android.view.View;

public final class SelectionToolClickListener implements View.OnClickListener {
    public final MoreOptionsDialog moreOptionsDialog;

    public SelectionToolClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.moreOptionsDialog = moreOptionsDialog;
    }

    @Override
    public void onClick(View v) {
        // Code 4 is custom and cannot collide with RESULT_OK (-1) or RESULT_CANCELED (0).
        moreOptionsDialog.sendResult(4, null);
        moreOptionsDialog.dismiss();
    }
}
