/*
 * Mutable int box whose value can be changed after it is passed to another object.
 */
package app.ui.binding;

public class MutableInt {

    public int value;

    public MutableInt(int value) {
        this.value = value;
    }
}
