// Stand-in for Google Play Billing (see BillingClient): a purchase the store holds.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(String sku, String purchaseToken, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** The stand-in holds paid purchases only; none is pending. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    /**
     * Unlike the real result, it has no getResponseCode; a null list is the only sign the client
     * was not ready.
     */
    public static final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
