package app.billing;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorLoggingListener implements c.b.a.a.b {
    public static final ErrorLoggingListener INSTANCE = new ErrorLoggingListener();

    @Override public final void a(c.b.a.a.g_2 billingResult) {
        int responseCode = billingResult.a;
        if (responseCode != 0)
            FirebaseCrashlytics.getInstance().recordException(new Exception(BillingManager.responseCodeName(responseCode)));
    }
}
