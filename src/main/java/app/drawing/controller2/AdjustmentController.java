/*
 * Abstract base for a screen that edits one layer's hue, saturation, brightness, contrast and
 * temperature through one shared seekbar, with an on-canvas transform handle and optional flip
 * buttons. onLoad copies the layer's paint and adjustments into the working paint and colorFilter,
 * so the preview can change while the layer stays as it is. onViewCreated looks up and wires the
 * views. It must run before selectTool, clearSelection or applyAdjustment, because those use the
 * views it finds. selectTool picks the adjustment the seekbar drives, applyAdjustment writes
 * seekbar progress into colorFilter and redraws, and commit turns the result into a Step supplied
 * by the subclass.
 */
package app.drawing.controller2;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.drawing.controller.ControllerState;
import app.model.layers.LayerManager;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.transform.SingleTransform;
import app.gesture.transform.TouchGestureHandler;
import app.gesture.transform.TransformMapper;
import app.ui.binding.SeekBarListener;
import app.ui.binding.Supplier;
import app.ui.binding.ValueSources;
import app.ui.transform.Transform;
import canvas.painter.BoundaryPainter;
import canvas.painter.Painter;

import com.drawing.sketch.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnono.sketchbook.drawing.views.TransformationHandlerView;
import com.dalnono.sketchbook.general.SBApplication;

public abstract class AdjustmentController extends BaseController {

    /**
     * Made visible by selectTool and hidden by clearSelection, so it shows only while an
     * adjustment button is selected.
     */
    public View seekbarContainer;

    /**
     * The highlighted adjustment button, or null when none is selected; applyAdjustment chooses
     * which colorFilter field to set from this view's id.
     */
    public View selectedButton;

    public AppCompatSeekBar seekbar;
    public TextView seekbarText;
    public TextView amountView;
    /**
     * Working paint for the preview, loaded from layer.paint in onLoad; colorFilter below is built
     * over this same paint.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final ColorAdjustment colorFilter = new ColorAdjustment(paint);
    /**
     * When true, the cancel button is hidden and commit runs the step at once and closes, instead
     * of pushing it.
     */
    public final boolean hideCancel;
    public TransformationHandlerView transformationView;
    public View filtersBar;
    public View toolBar;

    public abstract Layer getLayer();

    public abstract Painter getRenderer();

    public abstract SingleTransform getTransform();

    /**
     * May return null, in which case commit only closes the controller.
     */
    public abstract Step createCommand();

    public abstract Transform getTransformer();

    public abstract ValueSources getEditor();

    public AdjustmentController(Layer layer, boolean hideCancel) {
        this.layer = layer;
        this.hideCancel = hideCancel;
    }

    /**
     * Always returns true; as a side effect, it commits the pending edits unless the controller
     * has already reached the terminated state.
     */
    @Override
    public boolean isOverlay() {
        boolean isTerminated = state == ControllerState.terminated;
        if (!isTerminated) {
            commit();
        }
        return true;
    }

    @Override
    public void onLoad() {
        ColorAdjustment adjustments = layer.adjustments;
        colorFilter.copyFrom(adjustments);
        paint.set(layer.paint);
    }

    public final Layer layer;

    /**
     * Finds getLayer()'s position in the layer list and hands it, with this controller, to
     * LayerFilterSupplier for rendering the preview.
     */
    @Override
    public Supplier<Painter> createRenderTask() {
        LayerManager model = getLayers();
        int i = model.indexOfLayer(getLayer());
        return new LayerFilterSupplier(this, i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drawing_controller_layer;
    }

    @Override
    public void onViewCreated() {
        // Example: with a canvas scale of 2 (or -2 when mirrored), a minVisibleSize of 40 becomes
        // 20.
        SingleTransform transform = getTransform();
        // The layer's bounds and the page size are in document pixels, so the margin is too.
        if (transform != null) transform.minVisibleSize /= Math.abs(getCanvasTransform().getScaleX());

        transformationView = (TransformationHandlerView) findViewById(R.id.transformation_handler_view);
        transformationView.setTouchListener(new TransformListener(this));
        transformationView.setTransformer(new TransformMapper(getCanvasTransform()));
        // Without a transform from the subclass, no gesture handler is attached to the handle
        // view.
        transformationView.eventHandler = transform == null ? null : new TouchGestureHandler(transform, 1);

        // The boundary is drawn through two mappers in this order: the subclass transformer's
        // matrix, then the canvas transform.
        BoundaryPainter painter = new BoundaryPainter(getEditor(), new TransformMapper[]{
                getTransformer().getMatrix(),
                new TransformMapper(getCanvasTransform())});
        transformationView.setPainter(painter);
        transformationView.invalidate();

        filtersBar = findViewById(R.id.filters_bar);
        toolBar = findViewById(R.id.tool_bar);


        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new AdjustmentCloseClickListener(this));
        if (hideCancel) {
            cancel.setVisibility(View.GONE);
        }

        View done = findViewById(R.id.done);
        done.setOnClickListener(new DoneListener(this));


        // The flip buttons may be absent from the layout, hence the null checks; both get the same
        // transform, which may itself be null.
        View flipH = findViewById(R.id.flip_horizontally);
        if (flipH != null) {
            flipH.setOnClickListener(new RotateClickListener(this, transform));
        }

        View flipV = findViewById(R.id.flip_vertically);
        if (flipV != null) {
            flipV.setOnClickListener(new RotateClickListener2(this, transform));
        }


        seekbarContainer = findViewById(R.id.seekbar_container);

        findViewById(R.id.increase).setOnClickListener(new IncrementProgressClickListener(this));
        findViewById(R.id.decrease).setOnClickListener(new DecrementClickListener2(this));

        seekbar = (AppCompatSeekBar) findViewById(R.id.seekbar);
        // Every seekbar change goes through ValueChangeListener back into this controller.
        seekbar.setOnSeekBarChangeListener(new SeekBarListener(new ValueChangeListener(this)));

        findViewById(R.id.hue).setOnClickListener(new HueButtonListener(this));
        findViewById(R.id.saturation).setOnClickListener(new SaturationClickListener(this));
        findViewById(R.id.brightness).setOnClickListener(new BrightnessClickListener(this));
        findViewById(R.id.contrast).setOnClickListener(new ContrastClickListener(this));
        findViewById(R.id.temperature).setOnClickListener(new TemperatureClickListener(this));
        seekbarText = (TextView) findViewById(R.id.seekbar_text_view);
        amountView = (TextView) findViewById(R.id.amount_view);


    }

    /**
     * Requires selectedButton to be non-null, since it is cast and dereferenced; it hides the
     * seekbar and removes the highlight tint.
     */
    public final void clearSelection() {
        seekbarContainer.setVisibility(View.GONE);
        ((ImageView) selectedButton).setColorFilter(null);
        selectedButton.setSelected(false);
        selectedButton = null;
    }

    /**
     * Throws through assertNotTerminated once the controller is terminated, and formats the number
     * with the R.string.number resource.
     */
    public final String formatAmount(int amount) {
        assertNotTerminated();
        return SBApplication.getContext().getString(R.string.number, amount);
    }

    /**
     * Tapping the button that is already selected toggles it off instead of reselecting it.
     */
    public final void selectTool(View v, int max, int progress) {
        if (v.isSelected()) {
            clearSelection();
            return;
        }

        View selectedButton = this.selectedButton;
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            ((ImageView) this.selectedButton).setColorFilter(null);
        }

        v.setSelected(true);
        ((ImageView) v).setColorFilter(activity.getColor(R.color.selectedIconColor));
        this.selectedButton = v;

        // Max is set before progress because SeekBar clamps progress to the current max: setting
        // progress 300 for hue while an old max of 256 was still in place would leave it at 256.
        seekbar.setMax(max);
        seekbar.setProgress(progress);

        // Applies the current value right away, so amountView shows the new tool's number before
        // the user moves the seekbar.
        applyAdjustment();

        seekbarContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Maps raw seekbar progress onto the selected field. Hue subtracts 180, so progress 200 gives
     * 20. Saturation keeps the raw value but displays it minus 100, so 150 shows as 50.
     * Brightness, contrast and temperature subtract 128, so 64 gives -64. An out-of-range value is
     * only reported to Crashlytics and is still applied.
     */
    public final void applyAdjustment() {
        if (this.selectedButton == null) {
            return;
        }
        int value = seekbar.getProgress();
        switch (selectedButton.getId()) {
            case R.id.hue: {
                colorFilter.hue = value - 180;
                if (colorFilter.hue > 180 || colorFilter.hue < -180) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Hue is out of range"));
                }
                colorFilter.applyColorFilter();
                amountView.setText(formatAmount(colorFilter.hue));
            }
            break;
            case R.id.saturation: {
                colorFilter.saturation = value;
                if (colorFilter.saturation > 200 || colorFilter.saturation < 0) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Saturation is out of range"));
                }
                colorFilter.applyColorFilter();
                amountView.setText(formatAmount(colorFilter.saturation - 100));
            }
            break;
            case R.id.brightness: {
                colorFilter.brightness = value - 128;
                if (colorFilter.brightness > 128 || colorFilter.brightness < -128) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Brightness is out of range"));
                }
                colorFilter.applyColorFilter();
                amountView.setText(formatAmount(colorFilter.brightness));
            }
            break;
            case R.id.contrast:
                colorFilter.contrast = value - 128;
                if (colorFilter.contrast > 128 || colorFilter.contrast < -128) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Contrast is out of range"));
                }
                colorFilter.applyColorFilter();
                amountView.setText(formatAmount(colorFilter.contrast));
                break;
            case R.id.temperature: {
                colorFilter.tint = value - 128;
                if (colorFilter.tint > 128 || colorFilter.tint < -128) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Temperature is out of range"));
                }
                colorFilter.applyColorFilter();
                amountView.setText(formatAmount(colorFilter.tint));
            }
            break;
            // An unknown button id is reported, and the view is still invalidated below.
            default:
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException());
        }
        invalidateView();
    }

    /**
     * Three outcomes: no command closes the controller; with hideCancel set, the step runs
     * directly and the controller closes; otherwise the step goes to pushCommand.
     */
    public final void commit() {
        Step command = createCommand();
        if (command != null) {
            if (hideCancel) {
                command.run();
                close(null);
            } else {
                pushCommand(command);
            }
        } else {
            close(null);
        }
    }

}
