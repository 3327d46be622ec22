package app.drawing.files;

import c.f.d.m.d_2;

/**
 * Holds no state, so the single INSTANCE is shared. It only hands an exception to d_2.a().c.
 */
public final class AutoTerminateLogTask implements Runnable {
    public static final AutoTerminateLogTask INSTANCE = new AutoTerminateLogTask();

    @Override
    public final void run() {
        d_2.a().c(new Exception("Terminate service after 10 minutes"));
    }
}
