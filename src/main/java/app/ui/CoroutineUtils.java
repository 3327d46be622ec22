package app.ui;

/**
 * The app's shared static helpers.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }
}
