/*
 * Orders Long values from largest to smallest by comparing the second argument to the first.
 */
package app.drawing.files;

import java.util.Comparator;

public final class DescendingLongComparator implements Comparator {
    public static final DescendingLongComparator INSTANCE = new DescendingLongComparator();

    @Override
    public final int compare(Object first, Object second) {
        Long firstValue = (Long) first;
        // Example: compare(5, 3) returns 3.compareTo(5), which is negative, so 5 sorts first.
        return ((Long) second).compareTo(firstValue);
    }
}
