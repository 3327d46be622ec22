/*
 * Receives the access check's answer, which must be a non-null Boolean for the cast, and marks the
 * curve guidelines item active or inactive.
 */
package app.ui.dialog;

import app.billing.ResultCallback;

public final class GuidelineStateListener implements ResultCallback {
    public final MoreOptionsDialog dialog;

    public GuidelineStateListener(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        boolean isActive = (Boolean) result;
        dialog.curveGuidelinesView.setActive(isActive);
    }
}
