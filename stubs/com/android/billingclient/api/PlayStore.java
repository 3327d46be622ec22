// Part of the Google Play Billing stand-in (see BillingClient): the store's record of this app's
// purchases, kept on the device. Nobody can pay here, so a purchase is never made, unless a test's
// own call approves the next one.
package com.android.billingclient.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PlayStore {
    private final SharedPreferences prefs;

    PlayStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("play_store_stand_in", Context.MODE_PRIVATE);
    }

    /** Called by a test only: the next purchase flow is paid for. */
    public static void approveNextPurchase(Context context) {
        new PlayStore(context).prefs.edit().putBoolean("approved", true).commit();
    }

    boolean takeApproval() {
        boolean approved = prefs.getBoolean("approved", false);
        prefs.edit().remove("approved").commit();
        return approved;
    }

    List<Purchase> purchases() {
        List<Purchase> purchases = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("purchases", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                purchases.add(new Purchase(item.getString("sku"), item.getString("token"), item.getBoolean("acknowledged")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchases;
    }

    Purchase find(String sku, String token) {
        for (Purchase purchase : purchases()) {
            if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    Purchase buy(String sku) {
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), false);
        save(purchase, null);
        return purchase;
    }

    /** Replaces the purchase with the same token, or adds a new one. */
    void save(Purchase purchase, String token) {
        JSONArray array = new JSONArray();
        try {
            for (Purchase p : purchases()) {
                if (!p.getPurchaseToken().equals(token)) array.put(json(p));
            }
            array.put(json(purchase));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("purchases", array.toString()).commit();
    }

    private static JSONObject json(Purchase p) throws JSONException {
        return new JSONObject().put("sku", p.getSku()).put("token", p.getPurchaseToken())
                .put("acknowledged", p.isAcknowledged());
    }
}
