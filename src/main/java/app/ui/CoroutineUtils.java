package app.ui;

/**
 * The app's shared static helpers.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Clears what an earlier account left on the device, before another one signs in.
     */
    public static void prepareSignIn() {
        app.auth.AuthUser.INSTANCE.remove();
    }
}
