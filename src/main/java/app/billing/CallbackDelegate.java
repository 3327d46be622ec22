/*
 * Wraps a ResultCallback so that a one-shot caller can detach it: tasks deliver a result once,
 * then clear the public delegate field so that any later deliveries are dropped.
 */
package app.billing;

/**
 * Forwards results to an inner callback;
 * setting this.delegate to null stops the forwarding.
 */
public class CallbackDelegate<T> implements ResultCallback<T> {
    public ResultCallback<T> delegate;

    public CallbackDelegate(ResultCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(T result) {
        if (delegate != null)
            delegate.onResult(result);
    }
}
