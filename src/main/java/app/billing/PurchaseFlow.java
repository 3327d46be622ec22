/*
 * Receives the premium SKU details requested by QuerySkuDetailsTask. On success it schedules a
 * LaunchBillingFlowTask with the first entry through BillingManager.runWhenConnected. Otherwise it
 * completes the caller's callback with null at once.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.Objects;

public final class PurchaseFlow implements SkuDetailsResponseListener {
    public final BillingManager client;
    public final Activity activity;
    public final CallbackDelegate<Void> callback;

    public PurchaseFlow(BillingManager client, Activity activity, CallbackDelegate<Void> callback) {
        this.client = client;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Objects.requireNonNull(client);
        // A nonzero response code and an empty list both take the failure branch, and the list's
        // size is only read once the code is 0.
        if (billingResult.getResponseCode() == 0 && skuDetailsList.size() != 0) {
            SkuDetails details = skuDetailsList.get(0);
            client.runWhenConnected(new LaunchBillingFlowTask(client, activity, details, callback));
        } else {
            callback.onResult(null);
            // Clearing the delegate after delivery makes the callback one-shot, so any later
            // onResult through this CallbackDelegate is dropped.
            callback.delegate = null;
        }
    }
}
