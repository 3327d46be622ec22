/*
 * Groups four IntSupplier callbacks into one object with final fields; each is stored as given and
 * is read only when a caller invokes its get.
 */
package app.ui.binding;

public class ValueSources {

    public final IntSupplier first;
    public final IntSupplier second;
    public final IntSupplier third;
    public final IntSupplier fourth;

    public ValueSources(IntSupplier first, IntSupplier second, IntSupplier third, IntSupplier fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
