/*
 * Callback that returns a value of type T on demand.
 */
package app.ui.binding;

public interface Supplier<T> {
    T get();
}
