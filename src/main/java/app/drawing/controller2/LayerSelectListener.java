/*
 * Click handler that deletes the controller's layer through a step paired with a re-adding action,
 * or only closes the controller if the layer is no longer in the layer manager.
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.history.commands.AddLayerAction;
import app.drawing.history.commands.LayerListManager;
import app.drawing.history.commands.RemoveLayerAction;
import app.model.layers.LayerManager;
import app.sequence.TimedStep;

public final class LayerSelectListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public LayerSelectListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        var controller = this.controller;
        LayerManager layerManager = controller.getLayers();

        var manager = new LayerListManager(layerManager);
        var index = layerManager.indexOfLayer(controller.layer);

        // indexOfLayer gives -1 when the layer is absent; the controller then closes with no
        // follow-up callback.
        if (index == - 1) {
            controller.close(null);
        }
        else {
            // Both actions share one LayerListManager and index, so the adding side targets the
            // position the layer is removed from.
            var step = new TimedStep(new RemoveLayerAction(manager,index), new AddLayerAction(manager, index));
            controller.pushCommand(step);
        }
    }
}
