// Stand-in for Google Play Billing, a billing service that cannot be had here. It connects at once,
// looks products up and keeps purchases in PlayStore; as nobody can pay here, a purchase flow
// answers BILLING_UNAVAILABLE, unless a test's own call approved it (PlayStore.approveNextPurchase).
// A call is taken when it is made; asynchronous answers arrive on the main thread, as the real
// ones do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int DISCONNECTED = 0, CONNECTED = 1, CLOSED = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlayStore store;
    private final PurchasesUpdatedListener listener;
    private int state = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = new PlayStore(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            if (state == CLOSED) {
                stateListener.onBillingSetupFinished(new BillingResult(DEVELOPER_ERROR, "Client was already closed."));
                return;
            }
            state = CONNECTED;
            stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) return new Purchase.PurchasesResult(null);
        return new Purchase.PurchasesResult(store.purchases());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!isReady()) {
            main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        // Every requested id gets details here, with no price or title; Play returns only products
        // set up for the app.
        for (String sku : params.skus) details.add(new SkuDetails(sku, params.type));
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return disconnected();
        String sku = params.skuDetails.sku;
        if (store.find(sku, null) != null) return new BillingResult(ITEM_ALREADY_OWNED, "Item is already owned.");
        if (!store.takeApproval()) return new BillingResult(BILLING_UNAVAILABLE, "No payment can be made here.");
        final List<Purchase> bought = new ArrayList<>();
        bought.add(store.buy(sku));
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(OK, ""), bought));
        return new BillingResult(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = disconnected();
        if (isReady()) {
            Purchase purchase = store.find(null, params.purchaseToken);
            result = new BillingResult(ITEM_NOT_OWNED, "No such purchase.");
            if (purchase != null) {
                store.save(new Purchase(purchase.getSku(), purchase.getPurchaseToken(), true), purchase.getPurchaseToken());
                result = new BillingResult(OK, "");
            }
        }
        BillingResult answer = result;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "The client is not connected.");
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; the real builder's build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with a null listener; the real build throws IllegalArgumentException without
         * one.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
