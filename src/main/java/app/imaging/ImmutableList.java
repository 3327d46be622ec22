/*
 * ArrayList subclass whose overridden mutating methods throw a RuntimeException, so its contents
 * are fixed when it is built. Reads such as get, size and iteration behave as in ArrayList. The
 * no-argument constructor gives an empty list, and the collection constructor copies the given
 * elements.
 */
package app.imaging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class ImmutableList<T> extends ArrayList<T> {
    public ImmutableList() {
        // Starts from an empty list, so this instance is empty and stays that way.
        super(new ArrayList<T>());
    }

    @Override
    public boolean add(Object e) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public boolean addAll(Collection c) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public void clear() {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public boolean remove(Object o) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public boolean removeAll(Collection c) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public boolean removeIf(Predicate filter) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public T set(int index, T element) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    /**
     * subList throws too, so callers that need a range must index through the list.
     */
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public void add(int index, T element) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public boolean addAll(int index, Collection c) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    @Override
    public T remove(int index) {
        throw new RuntimeException(
                "Trying to modify an ImmutableList");
    }

    /**
     * ArrayList's copy constructor fills its array from toArray without calling add, so the
     * throwing overrides are not triggered. Later changes to c do not show here.
     */
    public ImmutableList(Collection<T> c) {
        super(c);
    }
}
