package app.drawing.gradient;

import app.drawing.controller2.GradientController;
import app.drawing.gesture.TouchTracker;
import androidx.core.graphics.ColorUtils;
import app.paint.shader.PaintParams;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.gradient.GradientNodesView;

/**
 * Handles taps on the nodes view. It selects a node, opens the colour dialog for an already
 * selected node, or inserts a node at an add button.
 */
public final class GradientNodeTapListener implements TouchTracker.TapListener {
    public final GradientNodesView nodesView;

    public GradientNodeTapListener(GradientNodesView nodesView) {
        this.nodesView = nodesView;
    }

    @Override
    public final void onTap(float x, float y) {
        GradientNodesView v = nodesView;
        int i = GradientNodesView.x;
        PaintParams selected = v.findNodeAt(x, y);
        if (selected != null) {
            // v.listener must be a GradientEditor. The host and controller casts below have the
            // same requirement.
            GradientEditor editor = (GradientEditor) v.listener;
            // Identity comparison: the first tap on a node only selects it, and a second tap opens
            // the colour dialog with its current colour.
            if (editor.selectedStop == selected) {

                GradientEditor.GradientListener host = editor.listener;
                Integer startColor = selected.steps;
                // Colours picked in the dialog go straight into the node. The result listener then
                // redraws the view and reapplies the gradient.
                NodeColorListener listener = new NodeColorListener(selected);
                NodeColorResultListener resultListener = new NodeColorResultListener(editor);
                GradientController controller = ((GradientController.EmptyGradientListener) host).controller;
                DrawingActivity activity = ((DrawingActivity.NullLayerCallbacks) controller.host).activity;
                activity.showColorPicker(startColor, true, listener, resultListener);

            } else {
                editor.selectedStop = selected;
                editor.nodesView.setSelectedNode(selected);
                editor.updateColorButton();
            }
        } else {
            // The add button index i inserts between stops i and i+1, so i must be below size
            // minus 1.
            Integer add = v.findAddButtonAt(x, y);
            if (add != null) {
                GradientNodesView.GradientNodesViewListener listener = v.listener;
                int index = add;
                GradientEditor editor = (GradientEditor) listener;
                PaintParams left = editor.stops.get(index);
                float leftPos = left.scale;
                PaintParams right = editor.stops.get(index + 1);
                float rightPos = right.scale;
                int newNodeColor = ColorUtils.blendARGB(left.steps, right.steps, 0.5f);
                // Example: stops at 0.2 and 0.6 give a new stop at 0.4 with their mixed colour.
                PaintParams node = new PaintParams((leftPos + rightPos) / 2f, newNodeColor);
                // Inserting right after the left stop keeps the list ordered by position.
                editor.stops.add(index + 1, node);
                editor.selectedStop = node;
                editor.nodesView.setSelectedNode(node);
                editor.nodesView.invalidate();
                editor.applyGradient();
                editor.updateDeleteButton();
                editor.updateColorButton();
            }
        }
    }
}
