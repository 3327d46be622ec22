/*
 * A Runnable that starts Play Billing's purchase flow for one SkuDetails from the given activity,
 * through the BillingClient held by the BillingManager. Only the launch result goes to the
 * callback.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

/**
 * Opens the store's purchase sheet for the product and hands the launch result to the callback,
 * once; the purchase itself arrives at PurchaseAcknowledger.
 */
public final class LaunchBillingFlowTask implements Runnable {
    public final BillingManager client;
    public final Activity activity;
    public final SkuDetails details;
    public final CallbackDelegate callback;

    public LaunchBillingFlowTask(BillingManager client, Activity activity, SkuDetails details, CallbackDelegate callback) {
        this.client = client;
        this.activity = activity;
        this.details = details;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The flow params carry only the SkuDetails, and the returned BillingResult tells whether
        // the sheet could be opened.
        BillingResult result = client.billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
        callback.onResult(result);
        callback.delegate = null;
    }
}
