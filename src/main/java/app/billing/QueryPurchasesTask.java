/*
 * Scans the in-app purchases for a premium_access item in the PURCHASED state. It stores the
 * answer as allow_premium_access in the app's package-named shared preferences file, then reports
 * it once through the callback. The work happens on whatever thread calls run.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.List;

public final class QueryPurchasesTask implements Runnable {
    public final BillingManager client;
    public final CallbackDelegate<Boolean> callback;

    public QueryPurchasesTask(BillingManager client, CallbackDelegate<Boolean> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // queryPurchases answers synchronously, and a null purchase list leaves hasAccess false.
        List<Purchase> purchases = client.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        Context context = SBApplication.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        boolean hasAccess = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("premium_access")) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // a pending one does not count
                        hasAccess = true;
                        break;
                    }
                }
            }
        }
        // apply updates the in-memory preferences before returning and writes to disk later, so
        // code run by the callback already sees the new flag.
        sharedPref.edit().putBoolean("allow_premium_access", hasAccess).apply();
        callback.onResult(hasAccess);
        // The delegate is dropped after the single delivery, so a second run would store the flag
        // but notify no one.
        callback.delegate = null;
    }
}
