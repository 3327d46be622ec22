/*
 * Checks that NodeConstraint holds a dragged stop a threshold inside its two neighbours. It also
 * checks that the stop's place is reported as a fraction of the line from START to END.
 */
package app.drawing.gradient;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodeConstraintTest {

    private static final float[] START = {20, 50};
    private static final float[] END = {120, 50};

    @Test
    public void aDraggedStopStaysBetweenItsNeighboursAsAFractionOfTheHandleLine() {
        // Neighbours at 40 and 100 with a threshold of 10: the stop is held within 50..90.
        NodeConstraint between = new NodeConstraint(10, new float[]{40, 50}, new float[]{100, 50});
        // The line runs from x 20 to x 120, so it is 100 long. x 0 is held at 50 and gives (50 -
        // 20) / 100 = 0.3, x 70 is inside the range and gives 0.5, and x 300 is held at 90 and
        // gives 0.7. The y of 80 lies off the line yet does not change any result.
        assertEquals(0.3f, between.constrain(0, 80, START, END), 0.0001f);
        assertEquals(0.5f, between.constrain(70, 80, START, END), 0.0001f);
        assertEquals(0.7f, between.constrain(300, 80, START, END), 0.0001f);

        // Neighbours on one point: the stop stays on it, measured from the start handle.
        NodeConstraint coinciding = new NodeConstraint(10, new float[]{70, 50}, new float[]{70, 50});
        // Both neighbours sit at 70, so whatever the drag point the result is (70 - 20) / 100 =
        // 0.5.
        assertEquals(0.5f, coinciding.constrain(0, 0, START, END), 0.0001f);
    }
}
