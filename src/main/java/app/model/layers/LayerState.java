/*
 * Plain mutable holder of a background colour, visibility flag and last-update time; the
 * two-argument constructor leaves lastUpdated at 0.
 */
package app.model.layers;

public class LayerState {
    public int backgroundColor = -1;
    public boolean visible = true;
    public long lastUpdated = 0L;

    /**
     * Defaults to colour -1 (white), visible, and lastUpdated 0.
     */
    public LayerState() {
    }

    public LayerState(int backgroundColor, boolean visible) {
        this.backgroundColor = backgroundColor;
        this.visible = visible;
    }
}
