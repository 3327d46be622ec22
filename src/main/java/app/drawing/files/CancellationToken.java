/*
 * Carries a cancel flag between the main thread, which creates the token, and one worker looper,
 * which checks and sets it through isCancelled and cancel. Both of those throw
 * IllegalStateException when called off workerLooper, so a save that uses them must run on that
 * looper.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Looper;

public class CancellationToken {
    public final Looper workerLooper;
    /**
     * Volatile so that a thread other than the writer sees the latest value.
     */
    public volatile boolean cancelled = false;
    public boolean failed = false;
    public final Runnable callback;

    public CancellationToken(Looper workerLooper, Runnable callback) {
        // Off the main thread this only records an exception, and construction still goes ahead.
        assertMainThread();
        this.callback = callback;
        this.workerLooper = workerLooper;
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("The currant thread is not the UI thread"));
        }
    }

    public boolean isCancelled() {
        if (workerLooper != Looper.myLooper())
            throw new IllegalStateException(
                    "For thread safety, this methods should only be called in mWorkerThreadLooper");
        return cancelled;
    }

    /**
     * Records the failure in failed, which DeleteIfCancelledTask reads on the same looper, and stops
     * the steps that check isCancelled.
     */
    public void cancel() {
        if (workerLooper != Looper.myLooper())
            throw new IllegalStateException(
                    "For thread safety, this methods should only be called in mWorkerThreadLooper");
        failed = true;
        cancelled = true;
    }
}
