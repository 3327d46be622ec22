/*
 * Requests in-app SKU details for premium_access only and hands the asynchronous answer to the
 * given PurchaseFlow, which uses the first returned entry.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class QuerySkuDetailsTask implements Runnable {
    public final BillingManager client;
    public final PurchaseFlow listener;

    public QuerySkuDetailsTask(BillingManager client, PurchaseFlow listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(client);
        List<String> skus = Collections.singletonList("premium_access");
        ArrayList<String> skuList = new ArrayList<>(skus);
        // The call returns immediately, and PurchaseFlow.onSkuDetailsResponse receives the result
        // later.
        client.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP).build(), listener);
    }
}
