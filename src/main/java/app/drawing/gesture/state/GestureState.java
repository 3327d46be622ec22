package app.drawing.gesture.state;

/**
 * Start point, start distance and active flag of one gesture, bound to a fixed target.
 */
public class GestureState {
    public float startX;
    public float startY;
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
