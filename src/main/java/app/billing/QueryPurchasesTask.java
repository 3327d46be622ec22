package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class QueryPurchasesTask implements Runnable {
    public final BillingManager client;
    public final CallbackDelegate<Boolean> callback;

    public QueryPurchasesTask(BillingManager client, CallbackDelegate<Boolean> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        c.b.a.a.d_2 billingClient = (c.b.a.a.d_2) client.billingClient;
        Purchase.a purchasesResult;
        if (!billingClient.a()) {
            purchasesResult = new Purchase.a(c.b.a.a.p.l, null);
        } else if (TextUtils.isEmpty("inapp")) {
            c.f.b.c.h.j.a.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.a(c.b.a.a.p.f, null);
        } else {
            Future future = billingClient.e(new c.b.a.a.i_2(billingClient, "inapp"), 5000L, null);
            try {
                purchasesResult = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new Purchase.a(c.b.a.a.p.m, null);
            } catch (Exception e) {
                purchasesResult = new Purchase.a(c.b.a.a.p.j, null);
            }
        }
        List<Purchase> purchases = purchasesResult.a;
        Context context = SBApplication.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        boolean hasAccess = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.c.optString("productId").equals("premium_access")) {
                    if (purchase.c.optInt("purchaseState", 1) != 4) { // state 4 does not count as purchased
                        hasAccess = true;
                        break;
                    }
                }
            }
        }
        sharedPref.edit().putBoolean("allow_premium_access", hasAccess).apply();
        callback.onResult(hasAccess);
        callback.delegate = null;
    }
}
