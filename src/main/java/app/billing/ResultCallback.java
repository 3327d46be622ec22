/*
 * A single-method callback the billing tasks use to hand back one value, such as the Boolean
 * access flag.
 */
package app.billing;

/**
 * Receives a result value.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
