/*
 * Handles purchase updates from the Billing client. It logs the result through BillingManager,
 * notifies the manager's ready callback, and then starts acknowledging at most one premium_access
 * purchase. The acknowledgement runs asynchronously, and ErrorLoggingListener reports its
 * failures.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.Objects;

public final class PurchaseAcknowledger implements PurchasesUpdatedListener {
    public final BillingManager client;

    public PurchaseAcknowledger(BillingManager client) {
        this.client = client;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        BillingManager client = this.client;
        Objects.requireNonNull(client);
        BillingManager.logBillingError(billingResult);
        CallbackWrapper readyCallback = client.callbackHolder;
        // The ready callback fires on every update, including failed or empty ones, before any
        // purchase is inspected.
        if (readyCallback != null) readyCallback.onReady();
        // A null list leaves nothing to acknowledge.
        if (purchases == null) return;

        // Acknowledge the first premium purchase that is not acknowledged yet
        for (Purchase purchase : purchases) {
            if (!purchase.getSku().equals("premium_access")
                    || purchase.isAcknowledged())
                continue;

            client.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), ErrorLoggingListener.INSTANCE);
            // Returning after the first match means any other unacknowledged premium purchase in
            // the same list waits for a later update.
            return;
        }
    }
}
