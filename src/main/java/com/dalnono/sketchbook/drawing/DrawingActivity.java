/*
 * Hosts the drawing editor: onCreate locks the orientation by device class, wires the bars, ad
 * banner and drawing view, and asks a headless fragment tagged "view_model" to load a presenter
 * from a saved id, a requested size, a stored drawing id or a shared image stream. When the
 * fragment calls onPresenterReady, the activity builds the view transform, the stroke session, the
 * controller injector and the layer list around that presenter. Tool UIs run in two tiers: one top
 * controller that can hide the bars, and a stack of middle controllers. Back presses unwind them
 * in that order before asking whether to save. Lifecycle callbacks forward events to the
 * presenter, save brush settings on pause, and drop the drawing's id from PendingIds when the
 * activity finishes.
 */
package com.dalnono.sketchbook.drawing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawing.ui.ActivityLaunchClickListener;
import app.drawing.ui.ActivityRef;
import app.drawing.ui.ActivityResultFinisher;
import app.drawing.ui.AddLayerClickListener;
import app.drawing.ui.AppSettingsResultHandler;
import app.drawing.ui.BaseDrawingActivity;
import app.drawing.ui.BitmapPreviewLoader;
import app.drawing.ui.BlankImageTask;
import app.drawing.ui.BooleanValueListener;
import app.drawing.ui.CanvasChangeHandler;
import app.drawing.ui.DrawingFragment;
import app.drawing.ui.DrawingMenuClickListener;
import app.drawing.ui.DrawingPresenter;
import app.drawing.ui.DrawingViewListener;
import app.drawing.ui.HideViewClickListener;
import app.drawing.ui.ImageCaptureClickListener;
import app.drawing.ui.ImageLoadTask;
import app.drawing.ui.ColorLayerCallback;
import app.drawing.ui.LayerRemovedCallback;
import app.drawing.ui.LayerRemovedListener;
import app.drawing.ui.LoadResultCallback;
import app.drawing.ui.OpenFragmentClickListener;
import app.drawing.ui.OpenSettingsClickListener;
import app.drawing.ui.PremiumAdCallback;
import app.drawing.ui.RedoClickListener;
import app.drawing.ui.SaveAndExitClickListener;
import app.drawing.ui.SaveDiscardResultHandler;
import app.drawing.ui.ShowBarsClickListener;
import app.drawing.ui.TextLayerClickListener;
import app.drawing.ui.ToolEventHandler;
import app.drawing.ui.ToolListenerHolder;
import app.drawing.ui.UndoClickListener;
import app.drawing.ui.ViewEventHandler;
import app.drawing.ui.ZoomToFitClickListener;
import app.ui.binding.IntSupplier;
import app.ui.binding.Supplier;
import app.drawing.controller.ControllerInjector;
import app.drawing.controller.ControllerState;
import app.drawing.controller.shape.BaseController;
import app.drawing.controller.shape.guideline.CurveController;
import app.drawing.controller.shape.guideline.LineController;
import app.drawing.controller.shape.guideline.OvalController;
import app.drawing.controller2.CompositeToolController;
import app.drawing.controller2.AdjustmentController;
import app.drawing.controller2.RasterToolController;
import app.drawing.controller2.TextLayerController;
import app.drawing.controller2.ControllerHost;
import app.ui.dialog.ConfirmDialog;
import app.drawing.history.HistoryManager;
import app.drawing.history.commands.LayerStateHolder;
import app.drawing.history.commands.SetIdCommand;
import app.drawing.history.commands.SetIdCommandFactory;
import app.sequence.TimedStep;
import app.layers.ui.LayerAdapterConfig;
import app.layers.ui.LayerItemTouchHelper;
import app.layers.ui.LayerListAdapter;
import app.model.layers.LayerManager;
import app.model.layers.LayerState;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import canvas.painter.Painter;
import app.drawing.path.segment.QuadSegmentFactory;
import app.brush.BrushManager;
import app.brush.StrokeContext;
import app.brush.StrokeSession;
import app.brush.command.BrushMarker;
import app.brush.command.impl.CommandContext;
import app.brush.command.impl.DrawCommand;
import app.gesture.transform.TouchGestureHandler;
import app.ui.bounds.FixedSizeBounds;
import app.transform.SingleTransform;
import app.transform.Transform;
import app.ui.transform.MutableTransform;
import app.core.RateUsHelper;
import app.billing.BillingManager;
import app.billing.RewardedAdManager;
import app.drawing.files.CancellationToken;
import app.drawing.files.PendingIds;
import app.network.util.BooleanCallbackAdapter;
import app.network.util.ConnectivityChecker;
import app.network.util.FileUtils;

import com.drawing.sketch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;
import com.dalnono.sketchbook.drawing.color_picker.views.MultiColorStampView;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.drawing.views.ControllerContainer;
import com.dalnono.sketchbook.drawing.views.DrawingView;
import com.dalnono.sketchbook.general.SBApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements the fragment's listener so the retained DrawingFragment can hand back the presenter,
 * the painter and the layers-ready signal.
 */
public class DrawingActivity extends BaseDrawingActivity implements DrawingFragment.DrawingFragmentListener {

    /**
     * Stays null until onPresenterReady runs. getTool, onBackPressed, onPause, onResume and
     * onDestroy check for null before using it.
     */
    public DrawingPresenter drawingDocument;
    /**
     * Assigned the SingleTransform built in onPresenterReady, which is also the transform the
     * gesture handler drives.
     */
    public Transform transformController;
    public TouchGestureHandler gestureHandler;

    public AdView adView;
    public View safetySpaceView;
    public View topBar;
    public View bottomBar;
    public View layerBar;
    /**
     * Created anew in every onResume and recorded then cleared in onPause, so each visible span is
     * recorded once.
     */
    public RateUsHelper pausableTimer;
    public RewardedAdManager rewardedAd;
    /**
     * Stays null if onCreate returns early on an orientation mismatch, which is why onResume and
     * onDestroy null-check it.
     */
    public BillingManager billingManager;

    public DrawingView drawingView;
    /*
        Bottom bar
    */
    public ColorView colorView;
    public MultiColorStampView multiColorView;
    public ImageView drawingToolButton;
    /*
        Top Bar
    */
    public ImageView undoButton;
    public ImageView redoButton;
    /*
        Right Bar
    */
    public RecyclerView layerRecyclerView;
    public LayerListAdapter layerAdapter;
    public View addDrawingLayerView;

    /**
     * Built in onPresenterReady with both controller containers, and used to inject the presenter
     * into new tool controllers before they are shown.
     */
    public ControllerInjector controllerManager;
    /**
     * At most one is shown at a time; showTopController ignores a new controller while this is
     * set.
     */
    public app.drawing.controller2.BaseController topController;
    /**
     * Used as a stack: onBackPressed terminates the last entry, and verifyControllerContainers
     * expects its size to match the middle container's child count.
     */
    public List<BaseController> middleControllers = new ArrayList<>();
    public StrokeSession touchHandler;


    /**
     * Sets enabled on a whole view tree and stores each view's previous state as a Boolean tag for
     * restoreIsEnabledState to read back. The recursion tags every descendant, so a matching
     * restore must walk the same tree. A view that still has a tag means it was saved twice
     * without a restore; that is reported to Crashlytics and the tag is then overwritten.
     */
    public static void saveAndSetEnabled(View view, boolean enabled) {
        //Remember the enabled state in the tag so it can be restored later
        boolean alreadyTagged = view.getTag() != null;
        if (alreadyTagged) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        // The old state must go into the tag before setEnabled changes it, or the restore would
        // bring back the new value.
        view.setTag(view.isEnabled());
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                saveAndSetEnabled(parent.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Reverses saveAndSetEnabled view by view: it reads the Boolean tag, clears it and reapplies
     * the stored state. An untagged view is reported together with the selected brush index, and
     * the walk stops there, so that view's children keep their current state. On that path
     * drawingDocument must already be set.
     */
    public void restoreIsEnabledState(View view) {

        if (view.getTag() == null) {
            FirebaseCrashlytics.getInstance().log("selected tool is " + drawingDocument.brushManager.selectedIndex);
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            return;
        }

        boolean state = (Boolean) view.getTag();
        // Clearing the tag lets the next saveAndSetEnabled run on this view without reporting a
        // double save.
        view.setTag(null);
        view.setEnabled(state);

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                restoreIsEnabledState(parent.getChildAt(i));
            }
        }
    }

    /**
     * Applies one visibility value to the layer, top and bottom bars together. showTopController
     * uses it to hide all three.
     */
    public void setBarsVisibility(int visibility) {
        layerBar.setVisibility(visibility);
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    /**
     * Slides the layer bar. A visible bar sits at translationX 0 and is pushed right by its own
     * width to hide it; a 300 px wide bar ends at 300. A hidden bar is brought back to 0.
     */
    public final void animateLayerBar() {

        float to;
        if (isLayerBarVisible()) {
            to = layerBar.getWidth();
        } else {
            to = 0;
            // The list is refreshed just before the bar slides in, so it shows the current layers.
            // onLayersReady skips refreshes while the bar is hidden.
            layerAdapter.refreshItems();
        }

        layerBar.animate()
                .translationX(to)
                .start();
    }

    /**
     * Returns null until a presenter has been delivered.
     */
    public BrushManager getTool() {
        if (drawingDocument == null) {
            return null;
        } else {
            return drawingDocument.brushManager;
        }
    }

    /**
     * Animates only when the bar is visible, so this call can only hide the bar, never show it.
     */
    public final void toggleLayerBar() {
        if (isLayerBarVisible()) {
            animateLayerBar();
        }
    }

    /**
     * Visibility is judged only by the offset, so a bar caught mid-slide at a nonzero offset
     * counts as hidden.
     */
    public final boolean isLayerBarVisible() {
        return layerBar.getTranslationX() == 0;
    }

    /**
     * Picks the source in a fixed order: an explicit id (from saved state), then the
     * "drawing_dimension" extra, then "drawing_id", then a shared EXTRA_STREAM; with none of these
     * it finishes. The blank-image and stream paths reuse a presenter the fragment already holds
     * by re-posting it through presenterData. Otherwise they start a worker task only when no
     * loadingToken is set, so a repeated call during a load does not start a second one.
     */
    public final void loadDrawing(@Nullable Long id) {
        DrawingFragment fragment = loadDrawingFragment();
        if (id != null) {
            // The id is registered before loading starts; onPresenterReady adds it again, and
            // onDestroy removes it when finishing.
            PendingIds.addId(id);
            fragment.loadDrawing(id);
            return;
        }

        Intent intent = getIntent();
        if (intent.hasExtra("drawing_dimension")) {
            // The extra is read as width at index 0 and height at index 1.
            int[] dims = intent.getIntArrayExtra("drawing_dimension");
            int width = dims[0];
            int height = dims[1];
            DrawingPresenter presenter = fragment.presenter;
            if (presenter != null) {
                fragment.presenterData.setValue(presenter);
            } else if (fragment.loadingToken == null) {
                LoadResultCallback callbacks = fragment.getLoadingCallbacks();
                BitmapPreviewLoader loader = new BitmapPreviewLoader();
                SBApplication.workerHandler.post(new BlankImageTask(loader, width, height, callbacks));
                // This token only marks that a load has started; it is the value the null check
                // above tests on the next call.
                fragment.loadingToken = new CancellationToken(null, null);
            }

        } else if (intent.hasExtra("drawing_id")) {
            // The 0 default is never used, because hasExtra was checked first.
            long drawingId = intent.getLongExtra("drawing_id", 0);
            PendingIds.addId(drawingId);
            fragment.loadDrawing(drawingId);

        } else if(intent.hasExtra(Intent.EXTRA_STREAM)) {
            // Reading a shared URI needs storage read permission. Without it, request code 11 is
            // raised, and onRequestPermissionsResult calls loadDrawing(null) again once permission
            // is granted.
            boolean permissionsGranted = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (permissionsGranted) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                DrawingPresenter presenter = fragment.presenter;
                if (presenter != null) {
                    fragment.presenterData.setValue(presenter);
                } else if (fragment.loadingToken == null) {
                    LoadResultCallback callbacks = fragment.getLoadingCallbacks();
                    BitmapPreviewLoader loader = new BitmapPreviewLoader();
                    SBApplication.workerHandler.post(new ImageLoadTask(loader, uri, callbacks));
                    fragment.loadingToken = new CancellationToken(null, null);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
            }

        } else {
            // An intent carrying none of the handled extras is reported and the activity closes.
            FirebaseCrashlytics.getInstance().recordException(new Exception("A drawing activity started with no supported arguments"));
            finish();
        }
    }

    /**
     * Returns the existing fragment or adds a new headless one under the same tag. commitNow
     * attaches it before the caller uses it synchronously. Because onCreate removes only fragments
     * that are not DrawingFragment, this one survives recreation along with its presenter.
     */
    private DrawingFragment loadDrawingFragment() {

        FragmentManager manager = getSupportFragmentManager();
        DrawingFragment fragment = (DrawingFragment) manager.findFragmentByTag("view_model");
        if (fragment == null) {
            fragment = new DrawingFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(fragment, "view_model");
            transaction.commitNow();
        }
        return fragment;
    }

    @Override
    public void onPresenterReady(DrawingPresenter presenter) {

        // A null presenter means loading failed; the user sees a toast and the editor closes
        // before any field is wired.
        if (presenter == null) {
            Toast.makeText(this, R.string.error_while_loading_drawing,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.drawingDocument = presenter;

        LayerManager drawing = drawingDocument.drawing;
        // addId skips an id that PendingIds already holds, so the one entry that onDestroy removes
        // is the only one, even when loadDrawing registered the id first.
        PendingIds.addId(drawing.timestamp);

        // View width and height are passed as suppliers, so the transform reads the current size
        // on each use instead of capturing it now. FixedSizeBounds keeps it tied to the drawing's
        // own width and height.
        MutableTransform transform = drawingDocument.transform;
        IntSupplier widthSupplier = drawingView::getWidth;
        IntSupplier heightSupplier = drawingView::getHeight;
        FixedSizeBounds bounds = new FixedSizeBounds(drawingDocument.transform,
                drawing.width, drawing.height);
        SingleTransform singleTransform = new SingleTransform(transform,
                widthSupplier, heightSupplier, bounds);
        transformController = singleTransform;
        gestureHandler = new TouchGestureHandler(singleTransform, 2);

        // Both controller containers are looked up here, so setContentView must already have run,
        // which onCreate's early return would prevent.
        controllerManager = new ControllerInjector(this, drawingDocument,
                new NullLayerCallbacks(),
                new NullControllerCallbacks(),
                (ControllerContainer) findViewById(R.id.top_controllers_container),
                (ControllerContainer) findViewById(R.id.middle_controllers_container),
                new LayerRemovedCallback(this),
                new LayerRemovedListener(this));

        // Fits the drawing to the current view size before the first frame and before any touch
        // input is connected.
        drawingDocument.transformToSize(drawingView.getWidth(), drawingView.getHeight(),
                false);

        // One callback object is shared by StrokeContext and StrokeSession, so both report pending
        // commands and bar state to the same place.
        ToolStateCallback toolStateCallback = new ToolStateCallback();
        StrokeContext context = new StrokeContext(toolStateCallback, drawingDocument);
        touchHandler = new StrokeSession(drawingDocument.transform, gestureHandler,
                toolStateCallback, context);
        // The segment factory is set before the session is attached to the view, so even the first
        // stroke uses it.
        touchHandler.segmentFactory = new QuadSegmentFactory();
        drawingView.setDrawingViewTouchHandler(touchHandler);

        RecyclerView recyclerView = layerRecyclerView;
        // With reverseLayout true the first adapter item sits at the bottom of the list and later
        // items stack above it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));

        LayerManager drawingLayers = drawingDocument.drawing;
        CanvasChangeHandler eventHandler = new CanvasChangeHandler(this, drawingLayers);
        ColorLayerCallback menuClickListener = new ColorLayerCallback(this, drawingLayers);
        ViewEventHandler viewEventHandler = new ViewEventHandler(this);
        LayerAdapterConfig layerAdapterConfig = new LayerAdapterConfig(this,
                drawingLayers, eventHandler, menuClickListener, viewEventHandler);
        layerAdapter = new LayerListAdapter(drawingLayers, layerAdapterConfig);
        recyclerView.setAdapter(layerAdapter);

        new LayerItemTouchHelper(layerAdapter,
                new ToolListenerHolder(this),
                new ActivityRef(this),
                new ToolEventHandler(this)
        ).attachToRecyclerView(recyclerView);

        // The bitmap supplier is initialized before onLayersReady, which publishes the bitmap.
        drawingDocument.initBitmapSupplier();
        // A presenter handed out again after a rotation already has a history.
        onLayersReady(drawingDocument.historyManager);

        // updateColorViewVisibility reads the presenter's brush color, so it can only run from
        // this point on.
        updateColorViewVisibility();
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * drawingView is null when onCreate returned early, so a painter delivered then is ignored.
     */
    @Override
    public void onBitmapReady(Painter painter) {
        if (drawingView != null) {
            drawingView.setDrawingPainter(painter);
        }
    }

    /**
     * Enables undo and redo only when the presenter's history lists are non-empty, dims disabled
     * buttons, refreshes the layer list if it is open, and redraws.
     */
    @Override
    public void onLayersReady(HistoryManager history) {
        undoButton.setEnabled(drawingDocument.historyManager.history.undoList.size() != 0);
        redoButton.setEnabled(drawingDocument.historyManager.history.redoList.size() != 0);
        updateUndoRedoAlpha();

        if(isLayerBarVisible()) {
            layerAdapter.refreshItems();
        }

        drawingDocument.publishBitmap();
        drawingView.invalidate();
    }

    /**
     * Full opacity is 255. Disabled buttons use 137, which is about 54% opacity, so their state
     * shows even though the icon stays.
     */
    public final void updateUndoRedoAlpha() {
        if (undoButton.isEnabled()) {
            undoButton.setImageAlpha(255);
        } else {
            undoButton.setImageAlpha(137);
        }

        if (redoButton.isEnabled()) {
            redoButton.setImageAlpha(255);
        } else {
            redoButton.setImageAlpha(137);
        }
    }

    /**
     * Compares the containers' child counts with the bookkeeping: one child when a top controller
     * is set (otherwise none), and one per middle controller. A mismatch is only reported; nothing
     * is changed.
     */
    public final void verifyControllerContainers() {

        int expectedChildCount = topController == null ? 0 : 1;
        ViewGroup parent = findViewById(R.id.top_controllers_container);
        if (parent.getChildCount() != expectedChildCount) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "TopControllerContainer should have " + expectedChildCount + " but it has " + parent.getChildCount()
            ));
        }

        parent = findViewById(R.id.middle_controllers_container);
        if (parent.getChildCount() != middleControllers.size()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "BottomControllerContainer should have " + middleControllers.size() + " but it has " + parent.getChildCount()
            ));
        }
    }

    /**
     * Only line, oval and curve controllers count as guides; addControllerWhenReady treats them
     * specially.
     */
    public static boolean isGuideController(BaseController controller) {
        return controller instanceof LineController ||
                controller instanceof OvalController ||
                controller instanceof CurveController;
    }

    /**
     * The first guide found in the stack is terminated, and its completion callback retries the
     * whole add, so the loop starts over once that guide is gone. Other middle controllers stay in
     * place. The new controller is added only on a pass that finds no guide.
     */
    public final void addControllerWhenReady(BaseController controller) {

        for (BaseController c : middleControllers) {
            // A guide controller has to finish before another controller is added
            if (isGuideController(c)) {
                c.terminate(() -> addControllerWhenReady(controller));
                return;
            }
        }

        addMiddleController(controller);
    }

    /**
     * Pushes the controller, then runs its setup in order: onCreate, inflate with no parent,
     * setUpViews on the inflated view, unblock container touches, attach, mark started. A
     * controller that is not in the created state throws, so one instance cannot be started twice.
     */
    public final void addMiddleController(BaseController controller) {
        middleControllers.add(controller);
        if (controller.state != ControllerState.created) {
            throw new IllegalStateException();
        }
        controller.onCreate();
        int layoutId = controller.getLayoutRes();
        controller.view = controller.inflater.inflate(layoutId, null);
        controller.setUpViews();
        controller.container.setBlockTouchEvents(false);
        controller.container.addView(controller.view);
        controller.state = ControllerState.started;
    }

    /**
     * Does nothing while another top controller is shown. A controller in the wrong state is only
     * reported, and setup continues: onCreate, onLoad, inflate, onViewCreated, attach, mark
     * started, onStart. If the controller supplies a render task, it replaces the presenter's
     * painter supplier and the view is redrawn at once.
     */
    public final void showTopController(app.drawing.controller2.BaseController controller, boolean hideMainView) {
        if (topController != null) {
            return;
        }

        if (hideMainView) {
            setBarsVisibility(View.GONE);
        }
        topController = controller;
        if (controller.state != ControllerState.created) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        controller.onCreate();
        controller.onLoad();
        int layoutId = controller.getLayoutId();
        controller.rootView = controller.inflater.inflate(layoutId, null);
        controller.onViewCreated();
        controller.container.setBlockTouchEvents(false);
        controller.container.addView(controller.rootView);
        controller.state = ControllerState.started;
        controller.onStart();
        Supplier<Painter> painterSupplier = controller.createRenderTask();
        if (painterSupplier != null) {
            DrawingPresenter presenter = drawingDocument;
            presenter.painterSupplier = painterSupplier;
            presenter.publishBitmap();
            drawingView.invalidate();
        }
    }

    /**
     * Gives controllers from the controller2 package a reference to this activity through the
     * ControllerHost type.
     */
    public class NullLayerCallbacks implements ControllerHost {
        public final DrawingActivity activity = DrawingActivity.this;
    }

    /**
     * Does the same for the shape controllers, which use their own ControllerHost interface.
     */
    public class NullControllerCallbacks implements app.drawing.controller.shape.ControllerHost {
        public final DrawingActivity activity = DrawingActivity.this;
    }

    /**
     * The stroke-side marker: holds the command waiting to be applied and whether the bars were
     * hidden for it, and puts the UI back through reset.
     */
    public class ToolStateCallback implements BrushMarker {

        public DrawCommand pendingTool;
        public boolean barsHidden;
        public final CommandContext commandContext;
        public final DrawingActivity activity = DrawingActivity.this;

        /**
         * CommandContext is built from drawingDocument, so this object can only be created after
         * the presenter is assigned, as onPresenterReady does.
         */
        ToolStateCallback() {
            commandContext = new CommandContext(drawingDocument);
        }

        public final void pauseMiddleControllers() {
            for (BaseController media : middleControllers) {
                media.onPause();
            }
        }

        /**
         * Clears the pending command, brings the bars back and pauses every middle controller.
         */
        public void reset() {
            pendingTool = null;
            restoreBars();
            pauseMiddleControllers();
        }

        /**
         * Shows the top and bottom bars again only if barsHidden is set, and always restores their
         * enabled state. That restore expects a prior saveAndSetEnabled on both bars; otherwise it
         * reports a missing tag. barsHidden itself is not cleared here.
         */
        public final void restoreBars() {
            drawingDocument.initBitmapSupplier();
            if(barsHidden) {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
            restoreIsEnabledState(topBar);
            restoreIsEnabledState(bottomBar);
        }
    }

    /**
     * Chooses a controller by layer class, with BitmapLayer checked first, then ImageLayer, then
     * TextLayer; any other layer type throws. The presenter is injected before showTopController,
     * which hides the bars.
     */
    public final void addLayer(Layer layer, boolean creation) {
        AdjustmentController controller;
        if (layer instanceof BitmapLayer) {
            controller = new RasterToolController(layer, creation);
        } else if (layer instanceof ImageLayer) {
            controller = new CompositeToolController(layer, creation);
        } else if (layer instanceof TextLayer) {
            controller = new TextLayerController(layer, creation);
        } else {
            throw new IllegalArgumentException("Unrecognized layer type");
        }
        controllerManager.injectPresenter(controller);
        showTopController(controller, true);
    }

    /**
     * Wraps an id-setting command on the current layer state in a TimedStep, together with a
     * factory for the same holder. It applies the step through the presenter and then rebuilds the
     * bitmap supplier.
     */
    public final void applyEffect(int effectId) {

        LayerState state = drawingDocument.drawing.state;
        LayerStateHolder holder = new LayerStateHolder(state);
        TimedStep step = new TimedStep(new SetIdCommand(holder, effectId),
                new SetIdCommandFactory(holder));
        drawingDocument.applyLayers(step);
        drawingDocument.initBitmapSupplier();

    }

    /**
     * Unwinds one level per press: the newest middle controller, then a top controller that is not
     * an overlay, then the fragment back stack, then a save-or-discard prompt once a drawing is
     * loaded. Only with none of these does it fall back to default handling.
     */
    @Override
    public void onBackPressed() {

        int middleSize = middleControllers.size();
        if (middleSize > 0) {
            BaseController topMedia = middleControllers.get(middleSize - 1);
            // Passed null, so nothing runs after termination.
            topMedia.terminate(null);

        } else if (topController != null) {
            // An overlay top controller takes the back press and nothing else happens.
            if (topController.isOverlay()) {
                return;
            }
            topController.close(null);

        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

        } else if (drawingDocument != null) {
            ConfirmDialog dialogFragment = ConfirmDialog.newInstance(getString(R.string.message_save_sketch_or_not),
                    getString(R.string.save), getString(R.string.discard));
            showFragmentForResult(dialogFragment, new SaveDiscardResultHandler(this), null);

        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Stores the drawing's timestamp as its id, so the recreated activity passes it to loadDrawing
     * as an explicit id ahead of any intent extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (drawingDocument != null) {
            outState.putLong("drawing_id", drawingDocument.drawing.timestamp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Removes every fragment left from a previous instance except DrawingFragment, which keeps
        // the loaded presenter.
        for (Fragment frag : fm.getFragments()) {
            if (!(frag instanceof DrawingFragment)) {
                ft.remove(frag);
            }
        }
        ft.commit();

        boolean isPhone = getResources().getBoolean(R.bool.is_phone);

        // Portrait on phones, landscape on tablets
        if (isPhone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // If the current orientation does not match the lock just requested, this returns before
        // any view is set up, leaving view fields and billingManager null.
        if (!isPhone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        } else if (isPhone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        setContentView(R.layout.activity_drawing);

        /*
            Init ad view
         */
        adView = findViewById(R.id.adView);
        // The banner takes the smart-banner height in pixels for this context, stretched to full
        // width and centered.
        int height = AdSize.SMART_BANNER.getHeightInPixels(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.CENTER);
        adView.setLayoutParams(layoutParams);
        adView.requestLayout();

        safetySpaceView = findViewById(R.id.safety_space_view);

        /*
            Start loading view
        */
        ContentLoadingProgressBar progress = findViewById(R.id.loading_progress_indicator);
        // The progress indicator runs until onPresenterReady hides the loading view.
        progress.show();

        /*
            Drawing view
         */
        drawingView = (DrawingView) findViewById(R.id.drawing_view);
        drawingView.setOnSizeChangedListener(new DrawingViewListener(this));

        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        layerBar = findViewById(R.id.layer_bar);
        layerRecyclerView = findViewById(R.id.layer_recycler_view);

        findViewById(R.id.save).setOnClickListener(new SaveAndExitClickListener(this));
        findViewById(R.id.reset_transformation).setOnClickListener(new ZoomToFitClickListener(this));

        /*
            Init undo/redo views
        */
        undoButton = findViewById(R.id.undo);
        // Undo and redo start disabled and dimmed until onLayersReady reads the real history.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton = findViewById(R.id.redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(new RedoClickListener(this));
        updateUndoRedoAlpha();


        findViewById(R.id.layers).setOnClickListener(new DrawingMenuClickListener(this));
        findViewById(R.id.more).setOnClickListener(new OpenSettingsClickListener(this));
        // One listener serves both color views; updateColorViewVisibility keeps only one of them
        // visible.
        ActivityLaunchClickListener openColorPicker = new ActivityLaunchClickListener(this);
        colorView = findViewById(R.id.color_view);
        colorView.setOnClickListener(openColorPicker);
        multiColorView = findViewById(R.id.multi_color_view);
        multiColorView.setOnClickListener(openColorPicker);
        drawingToolButton = findViewById(R.id.drawing_tool);
        drawingToolButton.setOnClickListener(new OpenFragmentClickListener(this));
        findViewById(R.id.image_layer).setOnClickListener(new ImageCaptureClickListener(this));
        findViewById(R.id.text_layer).setOnClickListener(new TextLayerClickListener(this));
        addDrawingLayerView = findViewById(R.id.add_drawing_layer);
        addDrawingLayerView.setOnClickListener(new AddLayerClickListener(this));

        // Both listeners get the show_bars view so they can toggle it along with the bars.
        View showBars = findViewById(R.id.show_bars);
        showBars.setOnClickListener(new HideViewClickListener(this, showBars));
        findViewById(R.id.hide_bars).setOnClickListener(new ShowBarsClickListener(this, showBars));

        rewardedAd = new RewardedAdManager(this, "ca-app-pub-0000000000000000/0000000000");

        // The banner is shown only when premium access is not reported.
        billingManager = new BillingManager(null);
        // Init ads
        setAdVisible(!billingManager.hasPremiumAccess());

        // A saved id takes precedence over the intent in loadDrawing, so a recreated editor
        // reopens the same drawing.
        Long id = null;
        //Editing a specific drawing
        if (savedInstanceState != null && savedInstanceState.containsKey("drawing_id")) {
            id = savedInstanceState.getLong("drawing_id");
        }
        loadDrawing(id);
    }

    /**
     * Starts a connectivity check on the worker handler and reports back through
     * PremiumAdCallback. The callback sits in a reference that is nulled on destroy, so a result
     * arriving after destruction finds no callback. It must be called on the main thread, or it
     * throws, and it does nothing once the lifecycle is already destroyed.
     */
    public void observeOnMainThread() {
        PremiumAdCallback callback = new PremiumAdCallback(this);
        // Connectivity check bound to this activity's lifecycle
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            Ref.ObjectRef<Function1<Boolean, Unit>> callbackRef = new Ref.ObjectRef<>();
            callbackRef.element = callback;
            getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    callbackRef.element = null;
                }
            });
            BooleanCallbackAdapter task = new BooleanCallbackAdapter(callbackRef);
            Looper mainLooper = Looper.getMainLooper();
            if (!mainLooper.isCurrentThread()) {
                throw new RuntimeException();
            }
            SBApplication.workerHandler.post(new ConnectivityChecker(task));
        }
    }

    /**
     * The safety space view is shown and hidden together with the banner, and a new ad request is
     * made each time the banner is made visible.
     */
    public final void setAdVisible(boolean visible) {
        if (visible) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            safetySpaceView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
            safetySpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Color type 1 shows the single color view filled with that color; any other type shows the
     * multi-color view instead.
     */
    public final void updateColorViewVisibility() {

        StampColor color = drawingDocument.brushManager.color;

        if (color.type == 1) {
            colorView.setColor(color.color);
            multiColorView.setVisibility(View.GONE);
            colorView.setVisibility(View.VISIBLE);
        } else {
            multiColorView.setVisibility(View.VISIBLE);
            colorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTransformationChanged() {
        drawingView.invalidate();
    }

    /**
     * For request code 100, loading is retried if storage read permission is now granted;
     * otherwise the editor closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100) {
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadDrawing(null);
            } else {
                finish();
            }
        }
    }

    /**
     * Records time spent, tells the presenter the user is leaving, and saves brush state: configs
     * as JSON, the stamp color, and the fill tolerance in the app's default-named preferences
     * file.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (pausableTimer != null) {
            pausableTimer.recordTimeSpent();
            pausableTimer = null;
        }

        if(drawingDocument != null) {
            drawingDocument.handleLifecycleEvent(DrawingPresenter.LifecycleEvent.USER_LEAVE);

            BrushManager tool = drawingDocument.brushManager;
            BrushConfig[] configs = tool.configs;

            // Keys are array indices and null slots are skipped, so positions survive the gaps:
            // configs [a, null, c] become {0: a, 2: c}.
            HashMap<Integer, BrushConfig> map = new HashMap<>();

            for (int i = 0; i < configs.length; i++) {
                if (configs[i] != null) {
                    map.put(i, configs[i]);
                }
            }

            File directory = SBApplication.getContext().getFilesDir();
            File configsFile = new File(directory, "brush_config.json");
            // A failed write is only reported; the rest of the settings are still saved.
            if(! FileUtils.writeText(configsFile, new Gson().toJson(map))) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }

            StampColor.save(tool.color);

            Context context = SBApplication.getContext();
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            float tolerance = tool.fillSettings.value;
            prefs.edit().putFloat("fill_tool_tolerance", tolerance).apply();
        }
    }


    /**
     * Starts a new time-spent record, re-checks premium status on each return, and tells the
     * presenter the user came back.
     */
    @Override
    public void onResume() {
        super.onResume();

        pausableTimer = new RateUsHelper();

        if (billingManager != null) {
            billingManager.queryPremium(new BooleanValueListener(this));
        }

        if(drawingDocument != null) {
            drawingDocument.handleLifecycleEvent(DrawingPresenter.LifecycleEvent.USER_COME_IN);
        }
    }

    /**
     * Destroys the top controller before super.onDestroy. Middle controllers are only checked
     * here, and requireNonNull throws if the list holds a null entry.
     */
    @Override
    public void onDestroy() {
        if(topController != null) {
            topController.onDestroy();
        }

        for(BaseController media : middleControllers) {
            Objects.requireNonNull(media);
        }

        super.onDestroy();

        if (billingManager != null) {
            billingManager.disconnect();
        }

        // The id is released only when the activity is really finishing. On recreation the drawing
        // stays registered, because the new instance reloads it.
        if (isFinishing() && drawingDocument != null) {

            drawingDocument.handleLifecycleEvent(DrawingPresenter.LifecycleEvent.USER_NEVER_RETURN);

            long id = drawingDocument.drawing.timestamp;

            // PendingIds.ids is read and changed only on the main thread, so any other thread
            // throws here.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException();
            }

            List<Long> pendingIds = PendingIds.ids;
            if(! pendingIds.contains(id)) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            // Boxing makes this List.remove(Object), which removes the first entry equal to the id
            // rather than an index.
            pendingIds.remove(Long.valueOf(id));
        }
    }

    /**
     * Code 11 comes from loadDrawing: a grant reloads; a denial closes the editor when a rationale
     * could be shown, and otherwise shows an explanation whose result closes the activity. Code 10
     * counts as denied when the result array is empty or either of its first two entries is not
     * granted. In that case it offers app settings only when no rationale would be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 11) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDrawing(null);
            } else {
                if(shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    finish();
                } else {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.message_for_storage_read_permissions),
                            null, null);
                    showFragmentForResult(dialog, new ActivityResultFinisher(this), null);
                }
            }
        } else if(requestCode == 10) {

            boolean denied = true;

            if(grantResults.length > 0) {
                // Index 1 is read whenever the array is non-empty, so requests under code 10 are
                // expected to ask for two permissions.
                denied = grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] != PackageManager.PERMISSION_GRANTED;
            }

            if(denied && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.message_for_storage_read_permissions),
                        null, null);
                showFragmentForResult(dialog, new AppSettingsResultHandler(this), null);
            }
        }
    }

}
