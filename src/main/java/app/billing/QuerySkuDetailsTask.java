package app.billing;

import android.text.TextUtils;

import c.b.a.a.r;
import c.b.a.a.u;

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
        c.b.a.a.d_2 billingClient = (c.b.a.a.d_2) client.billingClient;
        if (!billingClient.a()) {
            listener.onSkuDetailsResponse(c.b.a.a.p.l, null);
        } else if (TextUtils.isEmpty("inapp")) {
            c.f.b.c.h.j.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.onSkuDetailsResponse(c.b.a.a.p.f, null);
        } else {
            ArrayList<r> skuParams = new ArrayList<>();
            for (String sku : skuList) {
                if (TextUtils.isEmpty(sku))
                    throw new IllegalArgumentException("SKU must be set.");
                skuParams.add(new r(sku));
            }
            if (billingClient.e(new c.b.a.a.k_2(billingClient, "inapp", skuParams, listener), 30000L, new u(listener)) == null)
                listener.onSkuDetailsResponse(billingClient.c(), null);
        }
    }
}
