package app.drawing.gesture.state;

/**
 * Current, previous and start span and active flag of one scale gesture, bound to a fixed target.
 */
public class GestureState {
    public float currentSpan;
    public float previousSpan;
    public float startDistance;
    public boolean active;
    public final GestureTarget target;

    public GestureState(GestureTarget target) {
        this.target = target;
    }

    public static class NoopGestureState implements GestureTarget {
    }

    public interface GestureTarget {
    }
}
