/*
 * Runs once billing reports ready and asks for the premium status. UnlockResultListener then
 * closes the dialog when that status is true.
 */
package app.core.dialog;

import app.billing.ReadyCallback;

public final class PremiumAccessCallback implements ReadyCallback {
    public final PremiumAccessDialog dialog;

    public PremiumAccessCallback(PremiumAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReady() {
        PremiumAccessDialog dialog = this.dialog;
        dialog.presenter.queryPremium(new UnlockResultListener(dialog));
    }
}
