package app.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Objects;

public final class PurchaseFlow {
    public final BillingManager client;
    public final Activity activity;
    public final CallbackDelegate<Void> callback;

    public PurchaseFlow(BillingManager client, Activity activity, CallbackDelegate<Void> callback) {
        this.client = client;
        this.activity = activity;
        this.callback = callback;
    }

    public final void onSkuDetailsResponse(c.b.a.a.g_2 billingResult, List skuDetailsList) {
        Objects.requireNonNull(client);
        if (billingResult.a == 0 && skuDetailsList.size() != 0) {
            SkuDetails details = (SkuDetails) skuDetailsList.get(0);
            client.executeRequest(new LaunchBillingFlowTask(client, activity, details, callback));
        } else {
            callback.onResult(null);
            callback.delegate = null;
        }
    }
}
