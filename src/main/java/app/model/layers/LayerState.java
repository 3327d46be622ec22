package app.model.layers;

public class LayerState {
    public int selectedIndex = -1;
    public boolean visible = true;
    public long lastUpdated = 0L;

    /**
     * Defaults to index -1, visible, and lastUpdated 0.
     */
    public LayerState() {
    }

    public LayerState(int position, boolean visible) {
        this.selectedIndex = position;
        this.visible = visible;
    }
}
