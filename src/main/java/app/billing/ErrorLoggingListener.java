package app.billing;

public final class ErrorLoggingListener implements c.b.a.a.b {
    public static final ErrorLoggingListener INSTANCE = new ErrorLoggingListener();

    @Override public final void a(c.b.a.a.g_2 billingResult) {
        int responseCode = billingResult.a;
        if (responseCode != 0)
            c.b.b.a.a.B(BillingManager.responseCodeName(responseCode), c.f.d.m.d_2.a());
    }
}
