/*
 * Toggles visibility from a row's eye button by passing a TimedStep to the presenter's
 * applyLayers. On the background row, where currentLayer is null, it toggles the LayerManager's
 * state; on a layer row it toggles that layer. target is cast to ColorLayerCallback to reach the
 * activity and layer manager.
 */
package app.layers.ui;

import android.view.View;

import app.drawing.history.commands.LayerActionBase;
import app.drawing.history.commands.LayerStateHolder;
import app.drawing.history.commands.LayerToggleAction;
import app.drawing.history.commands.ToggleBooleanAction;
import app.drawing.history.commands.ToggleLayerFlag;
import app.drawing.history.commands.TouchStateAction;
import app.drawing.ui.ColorLayerCallback;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;
import app.model.layers.LayerState;
import app.model.layers.item.Layer;
import app.sequence.TimedStep;

import com.dalnono.sketchbook.drawing.DrawingActivity;

import java.util.Objects;

public final class LayerVisibilityListener implements View.OnClickListener {
    public final LayerViewHolder owner;
    public final LayerViewHolder.VisibilityTarget target;

    public LayerVisibilityListener(
            LayerViewHolder owner,
            LayerViewHolder.VisibilityTarget target
    ) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Layer layer = owner.currentLayer;
        ColorLayerCallback callback = (ColorLayerCallback) target;
        DrawingActivity activity = callback.activity;
        LayerManager project = callback.project;
        Objects.requireNonNull(activity);
        if (layer == null) {
            LayerState state = project.state;
            // The state is wrapped in a holder for the boolean toggle, and the touch action and
            // toggle are passed together in one step.
            LayerStateHolder stateHolder = new LayerStateHolder(state);
            DrawingPresenter presenter = activity.drawingDocument;
            TouchStateAction touchAction = new TouchStateAction(state);
            ToggleBooleanAction toggleAction = new ToggleBooleanAction(stateHolder);
            presenter.applyLayers(new TimedStep(touchAction, toggleAction));
        } else {
            // The flag change and the layer toggle action are paired in one step, in the same
            // order as in the state branch.
            LayerToggleAction toggleAction = new LayerToggleAction(new LayerActionBase(layer));
            ToggleLayerFlag flag = new ToggleLayerFlag(layer);
            TimedStep step = new TimedStep(flag, toggleAction);
            activity.drawingDocument.applyLayers(step);
        }
    }
}
