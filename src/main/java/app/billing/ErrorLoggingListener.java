/*
 * A single shared acknowledge-purchase listener. It ignores success and reports any other Billing
 * response code to Crashlytics as an exception whose message comes from
 * BillingManager.responseCodeName.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorLoggingListener implements AcknowledgePurchaseResponseListener {
    public static final ErrorLoggingListener INSTANCE = new ErrorLoggingListener();

    @Override public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        // Only nonzero codes are recorded, so a successful acknowledgement leaves no report.
        if (responseCode != 0)
            FirebaseCrashlytics.getInstance().recordException(new Exception(BillingManager.responseCodeName(responseCode)));
    }
}
