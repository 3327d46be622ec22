/*
 * A ReadyCallback wrapper that tolerates null: onReady forwards to the public inner field, and it
 * does nothing once inner has been cleared.
 */
package app.billing;

public class CallbackWrapper implements ReadyCallback {
    public ReadyCallback inner;

    public CallbackWrapper(ReadyCallback inner) {
        this.inner = inner;
    }

    @Override
    public void onReady() {
        if (inner != null) inner.onReady();
    }
}
