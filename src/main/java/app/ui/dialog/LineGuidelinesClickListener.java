/*
 * Sends result code 2 for line guidelines, with no data, from MoreOptionsDialog and then dismisses
 * it; ellipse uses 3, curve 1 and the selection tool 4.
 */
package app.ui.dialog;

import android.view.View;

public final class LineGuidelinesClickListener implements View.OnClickListener {
    public final MoreOptionsDialog moreOptionsDialog;

    public LineGuidelinesClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.moreOptionsDialog = moreOptionsDialog;
    }

    @Override
    public void onClick(View v) {
        moreOptionsDialog.sendResult(2, null);
        moreOptionsDialog.dismiss();
    }
}
