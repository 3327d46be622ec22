package app.ui.binding;

/**
 * Callback that returns an int on demand.
 */
public interface IntSupplier {
    int get();
}
