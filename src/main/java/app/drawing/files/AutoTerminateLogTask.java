package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Holds no state, so the single INSTANCE is shared. It only hands an exception to FirebaseCrashlytics.recordException.
 */
public final class AutoTerminateLogTask implements Runnable {
    public static final AutoTerminateLogTask INSTANCE = new AutoTerminateLogTask();

    @Override
    public final void run() {
        FirebaseCrashlytics.getInstance().recordException(new Exception("Terminate service after 10 minutes"));
    }
}
