/*
 * Pairs a ScaleHost source with the empty GestureTarget base and adds no behaviour of its own.
 */
package app.drawing.gesture.state;

import app.gesture.transform.ScaleHost;

public class PointerState extends GestureState.NoopGestureState {
    public final ScaleHost source;

    public PointerState(ScaleHost source) {
        this.source = source;
    }
}
