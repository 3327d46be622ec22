/*
 * Sends result code 3 for ellipse guidelines, with no data, from MoreOptionsDialog and then
 * dismisses it; line uses 2, curve 1 and the selection tool 4.
 */
package app.ui.dialog;

import android.view.View;

public final class EllipseGuidelinesClickListener implements View.OnClickListener {
    public final MoreOptionsDialog moreOptionsDialog;

    public EllipseGuidelinesClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.moreOptionsDialog = moreOptionsDialog;
    }

    @Override
    public void onClick(View v) {
        moreOptionsDialog.sendResult(3, null);
        moreOptionsDialog.dismiss();
    }
}
