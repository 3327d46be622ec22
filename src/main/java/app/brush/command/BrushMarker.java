package app.brush.command;

// Marker interface.
public interface BrushMarker {
}
