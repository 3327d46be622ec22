package app.billing;

import android.text.TextUtils;

import c.b.a.a.x;
import c.b.a.a.y;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class PurchaseAcknowledger {
    public final BillingManager client;

    public PurchaseAcknowledger(BillingManager client) {
        this.client = client;
    }

    public final void acknowledgePurchase(c.b.a.a.g_2 billingResult, List purchases) {
        BillingManager client = this.client;
        Objects.requireNonNull(client);
        BillingManager.checkBillingResult(billingResult);
        CallbackWrapper readyCallback = client.readyCallback;
        if (readyCallback != null) readyCallback.onReady();
        if (purchases == null) return;

        // Acknowledge the first premium purchase that is not acknowledged yet
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (!purchase.c.optString("productId").equals("premium_access")
                    || purchase.c.optBoolean("acknowledged", true))
                continue;

            JSONObject json = purchase.c;
            String purchaseToken = json.optString("token", json.optString("purchaseToken"));
            if (purchaseToken == null)
                throw new IllegalArgumentException("Purchase token must be set");
            c.b.a.a.a params = new c.b.a.a.a();
            params.a = purchaseToken;

            c.b.a.a.c_2 billingClient = client.billingClient;
            ErrorLoggingListener listener = ErrorLoggingListener.INSTANCE;
            c.b.a.a.d_2 billingClientImpl = (c.b.a.a.d_2) billingClient;
            if (!billingClientImpl.a()) {
                listener.a(c.b.a.a.p.l);
                return;
            }
            if (TextUtils.isEmpty(params.a)) {
                c.f.b.c.h.j.a.b("BillingClient", "Please provide a valid purchase token.");
                listener.a(c.b.a.a.p.i);
                return;
            }
            if (!billingClientImpl.m) {
                listener.a(c.b.a.a.p.b);
                return;
            }
            if (billingClientImpl.e(new x(billingClientImpl, params, listener), 30000L, new y(listener)) == null)
                listener.a(billingClientImpl.c());
            return;
        }
    }
}
