/*
 * Ordered list of selected items that holds no duplicates, with membership decided by equals.
 * toggle adds or removes an item, and add ignores items already present. multiSelect is only
 * stored here.
 */
package app.imaging;

import java.util.ArrayList;
import java.util.List;

public class SelectionSet<T> {
    public final List<T> items = new ArrayList<>();
    public boolean multiSelect = false;

    public void toggle(T item) {
        // contains and remove are linear scans using equals.
        if (this.items.contains(item))
            this.items.remove(item);
        else
            this.add(item);

    }

    public void add(T item) {
        if (this.items.contains(item))
            return;
        this.items.add(item);
    }
}
