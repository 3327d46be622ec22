/*
 * Starts a purchase when the button is clicked. It wraps a PurchaseResultListener in a
 * CallbackDelegate registered on the dialog's BillingManager and builds a PurchaseFlow around that
 * delegate. It then queues a QuerySkuDetailsTask to run once the billing connection is up.
 */
package app.core.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;
import app.billing.CallbackDelegate;
import app.billing.PurchaseFlow;
import app.billing.QuerySkuDetailsTask;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PremiumAccessDialog dialog;

    public PurchaseClickListener(PremiumAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        PremiumAccessDialog dialog = this.dialog;
        FragmentActivity activity = dialog.getActivity();
        BillingManager presenter = dialog.presenter;
        PurchaseResultListener resultListener = new PurchaseResultListener(dialog);
        CallbackDelegate delegate = new CallbackDelegate(resultListener);
        // The delegate is registered before the flow starts, so a result that comes back reaches
        // PurchaseResultListener.
        presenter.listeners.add(delegate);
        PurchaseFlow handler = new PurchaseFlow(presenter, activity, delegate);
        if (presenter.ended) throw new IllegalStateException();
        presenter.runWhenConnected(new QuerySkuDetailsTask(presenter, handler));
    }
}
