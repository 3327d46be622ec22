/*
 * Callback that receives a single value of type T.
 */
package app.ui.binding;

public interface Consumer<T> {
    void accept(T value);
}
