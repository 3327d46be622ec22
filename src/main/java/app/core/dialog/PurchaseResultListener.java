/*
 * Reports the outcome of a purchase. A null result or any non-zero response code shows a generic
 * error message. Three specific codes are also recorded to Crashlytics.
 */
package app.core.dialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.ResultCallback;
import com.android.billingclient.api.BillingResult;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

import java.util.Objects;

public final class PurchaseResultListener implements ResultCallback {
    public final PremiumAccessDialog dialog;

    public PurchaseResultListener(PremiumAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        PremiumAccessDialog dialog = this.dialog;
        BillingResult result1;
        // The cast throws for any type other than BillingResult, while null passes it and reaches
        // the null branch.
        result1 = (BillingResult) result;
        Objects.requireNonNull(dialog);
        if (result1 == null) {
            CoroutineUtils.showMessage(dialog.getString(R.string.
                    an_error_happened));
        } else {
            int responseCode = result1.getResponseCode();
            if (responseCode != 0)
                CoroutineUtils.showMessage(dialog.getString(R.string.
                        an_error_happened));

            // These three codes get a Crashlytics report on top of the message. A zero code shows
            // nothing and records nothing.
            if (responseCode == 5 || responseCode == 7 || responseCode == -2)
                FirebaseCrashlytics.getInstance()
                        .recordException(new Exception("response code is "
                                + responseCode));
        }
    }
}
