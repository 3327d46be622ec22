/*
 * Wires dependencies into newly created controllers of two kinds: the controller2 BaseController,
 * called a presenter here, and the shape BaseController. Each inject call copies shared references
 * onto public fields of the target: the inflater, drawing model, container, host and result sink.
 * It must therefore run while the target is still in the created state and before the target uses
 * those fields. The two kinds get different containers, hosts and sinks, and only presenters
 * receive the activity.
 */
package app.drawing.controller;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.view.LayoutInflater;

import app.drawing.controller2.BaseController;
import app.drawing.controller2.ControllerHost;
import app.drawing.ui.DrawingPresenter;
import com.dalnono.sketchbook.drawing.views.ControllerContainer;

public class ControllerInjector {
    public final Activity activity;
    public final ResultSink<BaseController> presenterSink;
    public final ResultSink<app.drawing.controller.shape.BaseController> controllerSink;
    public final ControllerHost topHost;
    public final app.drawing.controller.shape.ControllerHost shapeHost;
    public final DrawingPresenter dependencies;
    public final LayoutInflater inflater;
    public final ControllerContainer baseContainer;
    public final ControllerContainer container;

    public ControllerInjector(Activity activity,
                              DrawingPresenter dependencies,
                              ControllerHost topHost,
                              app.drawing.controller.shape.ControllerHost shapeHost,
                              ControllerContainer baseContainer,
                              ControllerContainer container,
                              ResultSink<BaseController> presenterSink,
                              ResultSink<app.drawing.controller.shape.BaseController> controllerSink) {
        this.activity = activity;
        this.dependencies = dependencies;
        // The inflater is built once from the activity and shared by every injected controller.
        this.inflater = LayoutInflater.from(activity);
        this.baseContainer = baseContainer;
        this.presenterSink = presenterSink;
        this.topHost = topHost;
        this.container = container;
        this.controllerSink = controllerSink;
        this.shapeHost = shapeHost;
    }

    public final void injectPresenter(BaseController presenter) {
        // A presenter past the created state is only reported as a non-fatal Crashlytics
        // exception, and wiring still goes ahead.
        if (presenter.state != ControllerState.created) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        presenter.inflater = this.inflater;
        presenter.controllerStack = this.presenterSink;
        presenter.model = this.dependencies;
        presenter.container = this.baseContainer;
        presenter.host = this.topHost;
        presenter.activity = this.activity;
    }

    public final void injectController(app.drawing.controller.shape.BaseController controller) {
        // Shape controllers are stricter: any state but created throws before a field is set.
        if (controller.state != ControllerState.created) {
            throw new IllegalStateException();
        }
        controller.inflater = this.inflater;
        controller.terminationSink = this.controllerSink;
        controller.model = this.dependencies;
        controller.container = this.container;
        controller.host = this.shapeHost;
    }

}
