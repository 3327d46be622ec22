/*
 * Callback taking no arguments, which BillingManager's constructor accepts, possibly null.
 */
package app.billing;

public interface ReadyCallback {
    void onReady();
}
