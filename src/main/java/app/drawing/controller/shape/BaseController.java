package app.drawing.controller.shape;

import android.view.LayoutInflater;
import android.view.View;

import app.drawing.controller.ControllerState;
import app.drawing.controller.OnFinishedCallback;
import app.drawing.controller.ResultSink;
import app.drawing.path.segment.QuadSegmentFactory;
import app.drawing.path.segment.SegmentFactory;
import app.drawing.ui.DrawingPresenter;
import app.ui.animation.CallbackAnimatorListener;
import app.ui.transform.MutableTransform;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.views.ControllerContainer;

/**
 * The injector sets these fields while the state is still created.
 */
public abstract class BaseController {

    public ControllerState state = ControllerState.created;
    public LayoutInflater inflater;
    public ControllerContainer container;
    public ControllerHost host;
    public View view;
    public DrawingPresenter model;
    public ResultSink<BaseController> terminationSink;

    public abstract int getLayoutRes();

    public void onCreate() {}

    public void setUpViews() {}

    public void onResume() {}

    public void onPause() {}

    /**
     * Gives the stroke handler a new QuadSegmentFactory once this controller's guide goes away.
     */
    public void setEmptyPanel() {
        checkNotTerminated();
        // the host is the drawing activity's inner host; its stroke handler draws with this factory
        ((DrawingActivity.NullControllerCallbacks) this.host).activity.touchHandler.brushTool = new QuadSegmentFactory();
    }

    public void onDestroy() {}

    /**
     * Replaces the stroke handler's segment factory with the given one.
     */
    public void setPanel(SegmentFactory shape) {
        checkNotTerminated();
        ((DrawingActivity.NullControllerCallbacks) this.host).activity.touchHandler.brushTool = shape;
    }

    public MutableTransform getDrawingContext() {
        checkNotTerminated();
        return this.model.transform;
    }

    public View findViewById(int id) {
        checkNotTerminated();
        return this.view.findViewById(id);
    }

    /**
     * Returns false if already terminated, so a repeat call does nothing. Any state other than
     * started throws.
     */
    public final boolean terminate(OnFinishedCallback finishedCallback) {
        if (state == ControllerState.terminated) return false;
        if (state != ControllerState.started) throw new IllegalStateException();

        onDestroy();
        // Touches stay blocked for the whole fade. ControllerRemovalListener unblocks them after
        // removal.
        this.container.setBlockTouchEvents(true);
        // The state changes before the animation starts, so any call during the fade sees
        // terminated and checkNotTerminated throws.
        this.state = ControllerState.terminated;

        this.view.animate()
                .setListener(new CallbackAnimatorListener(new ControllerRemovalListener(this, finishedCallback)))
                .alpha(0f)
                .start();
        return true;
    }

    /**
     * Guards members that need the view, host or model.
     */
    public final void checkNotTerminated() {
        if (this.state == ControllerState.terminated) {
            throw new IllegalStateException();
        }
    }
}
