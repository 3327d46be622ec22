/*
 * Opens the opacity controller for the row's layer when its more-options button is tapped. target
 * is cast to ViewEventHandler to reach the activity, so a target of another type throws
 * ClassCastException.
 */
package app.layers.ui;

import android.view.View;

import app.drawing.controller.ControllerInjector;
import app.drawing.controller2.LayerOpacityController;
import app.drawing.ui.ViewEventHandler;
import app.model.layers.item.Layer;

import com.dalnono.sketchbook.drawing.DrawingActivity;

import java.util.Objects;

public final class LayerMoreClickListener implements View.OnClickListener {
    public final LayerViewHolder owner;
    public final LayerViewHolder.MoreOptionsTarget target;

    public LayerMoreClickListener(
            LayerViewHolder owner,
            LayerViewHolder.MoreOptionsTarget target
    ) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // This button is hidden and disabled on the state row, and that is the only row the
        // adapter binds with a null layer.
        Layer layer = owner.currentLayer;
        DrawingActivity activity = ((ViewEventHandler) target).activity;
        ControllerInjector injector = activity.controllerManager;
        Objects.requireNonNull(injector);
        LayerOpacityController controller = new LayerOpacityController(layer, view);
        // The presenter is injected into the controller before the activity shows it.
        injector.injectPresenter(controller);
        activity.showTopController(controller, false);
    }
}
