/*
 * Abstract base for the controllers that sit over the drawing canvas. Each one starts in the
 * created state, and subclasses supply the layout id and fill in the empty lifecycle hooks. The
 * helpers reach the layers and the canvas transform through the presenter held in model. Its state
 * checks only report a throwaway exception to Crashlytics and then carry on, so a call made in the
 * wrong state still runs. Navigation goes through the host's activity: open and pushCommand close
 * the activity's top controller with a callback that carries the layer or step, and close fades
 * this controller's view before its AnimationEndListener runs the given callback.
 */
package app.drawing.controller2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.drawing.controller.ControllerState;
import app.drawing.controller.OnFinishedCallback;
import app.drawing.controller.ResultSink;
import app.drawing.ui.DrawingPresenter;
import app.drawing.ui.LayerSelectCallback;
import app.drawing.ui.ReplaceLayerCallback;
import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.ui.animation.CallbackAnimatorListener;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;
import canvas.painter.Painter;
import canvas.painter.builder.PainterBuilder;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.views.ControllerContainer;

public abstract class BaseController {
    /**
     * Set to created by the constructor and to terminated by close; the assert helpers compare
     * against it.
     */
    public ControllerState state;
    public View rootView;
    public ControllerContainer container;
    public LayoutInflater inflater;
    public DrawingPresenter model;
    public ResultSink<BaseController> controllerStack;
    public ControllerHost host;
    public Activity activity;

    public BaseController() {
        state = ControllerState.created;
    }

    /**
     * The default has no render task; subclasses that draw a preview override it.
     */
    public Supplier<Painter> createRenderTask() {
        return null;
    }

    /**
     * This only records to Crashlytics; execution continues even when the controller is
     * terminated.
     */
    public final void assertNotTerminated() {
        if (state == ControllerState.terminated) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
    }

    public final void assertStarted() {
        if (state != ControllerState.started) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
    }

    public boolean isOverlay() {
        return false;
    }

    public void setToolsVisibility(int visibility) {
        assertStarted();

        // The host must be a DrawingActivity.NullLayerCallbacks, or this cast throws
        // ClassCastException; invalidateView, pushCommand and open use the same cast.
        DrawingActivity activity = ((DrawingActivity.NullLayerCallbacks) host).activity;
        activity.layerBar.setVisibility(visibility);
        activity.topBar.setVisibility(visibility);
        activity.bottomBar.setVisibility(visibility);
    }

    public View findViewById(int id) {
        assertNotTerminated();
        return rootView.findViewById(id);
    }

    public LayerManager getLayers() {
        assertNotTerminated();
        return model.drawing;
    }

    public abstract int getLayoutId();

    public PainterBuilder createRendererParams() {
        assertNotTerminated();
        return new PainterBuilder(getLayers(), model.transform);
    }

    public MutableTransform getCanvasTransform() {
        assertNotTerminated();
        return model.transform;
    }

    public void onViewCreated() {
    }

    public void invalidateView() {
        ((DrawingActivity.NullLayerCallbacks) host).activity.drawingView.invalidate();
    }

    /**
     * The step is not run here: it is wrapped in a ReplaceLayerCallback with the host and handed
     * to the top controller's close.
     */
    public void pushCommand(Step step) {
        assertStarted();
        DrawingActivity.NullLayerCallbacks _host = (DrawingActivity.NullLayerCallbacks) host;
        final var uiListener = new ReplaceLayerCallback(_host, step);
        _host.activity.topController.close(uiListener);
    }

    public void onCreate() {
    }

    public void onLoad() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Fades this controller's view out and marks the controller as terminated.
     *
     * @param callback handed to the listener of the fade-out animation.
     * @return true if the controller is closed successfully, otherwise false is returned and
     * nothing happens if this controller was closed previously once.
     */
    public final boolean close(OnFinishedCallback callback) {
        // Makes a repeated close a no-op that returns false, so onDestroy and the fade run only
        // once.
        if (state == ControllerState.terminated) {
            return false;
        }
        assertStarted();
        onDestroy();

        container.setBlockTouchEvents(true);
        // Set before the animation starts, so a close that arrives during the fade already sees
        // terminated.
        state = ControllerState.terminated;
        rootView.animate()
                .setListener(new CallbackAnimatorListener(new AnimationEndListener(this, callback)))
                .alpha(0)
                .start();
        return true;
    }

    public void open(Layer l, boolean shouldPush) {
        assertStarted();
        DrawingActivity.NullLayerCallbacks uiCallback = (DrawingActivity.NullLayerCallbacks) host;
        final var multiListener = new LayerSelectCallback(uiCallback, l, shouldPush);
        uiCallback.activity.topController.close(multiListener);
    }
}
