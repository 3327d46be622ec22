/*
 * Popup window, anchored to a view, for one layer: an opacity slider with nudge buttons, plus
 * edit, merge, clear, delete and duplicate actions. onLoad copies the layer's paint and
 * adjustments into the working paint and colorFilter. createRenderTask previews by swapping in a
 * painter that uses that working paint at the layer's position. onDestroy writes the opacity back
 * to the model as a command, and only when it changed.
 */
package app.drawing.controller2;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.drawing.history.commands.LayerActionBase;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.ui.binding.SeekBarListener;
import app.ui.binding.Supplier;
import canvas.painter.Painter;
import canvas.painter.builder.PainterFactory;

import com.drawing.sketch.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnono.sketchbook.drawing.views.LayerWindowLayout;
import com.dalnono.sketchbook.general.SBApplication;

public class LayerOpacityController extends BaseController {

    public final Layer layer;


    public SeekBar opacitySeekbar;
    public TextView opacityPercentage;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final ColorAdjustment colorFilter = new ColorAdjustment(paint);
    /**
     * View the layer window is positioned against through setAnchor.
     */
    public final View anchor;
    public View cardView;

    /**
     * Kept from cardView when the view is created.
     */
    public Drawable cardBackground;
    public View increaseButton;
    public View decreaseButton;
    public View opacityTextView;
    public View layerWindowButtons;
    public View windowLayerLine;

    public LayerOpacityController(Layer layer, View anchor) {
        this.layer = layer;
        this.anchor = anchor;
    }


    @Override
    public void onLoad() {
        paint.set(layer.paint);
        colorFilter.copyFrom(layer.adjustments);
    }

    /**
     * Only opacity is compared, because this window changes nothing else in colorFilter; the
     * command is still built from the whole working adjustment.
     */
    @Override
    public void onDestroy() {
        if (colorFilter.opacity != layer.adjustments.opacity) {
            Step command = new LayerActionBase(layer).changeAdjustments(colorFilter);
            assertNotTerminated();
            model.applyLayers(command);
        }
    }

    /**
     * Returns null, after closing the window, when the layer has left the list; otherwise the
     * whole document is rendered with only this layer's painter replaced.
     */
    @Override
    public Supplier<Painter> createRenderTask() {
        PainterFactory factory = new PainterFactory();
        Painter painter = factory.createPainterWithPaint(layer, paint);
        int layerPosition = getLayers().indexOfLayer(layer);
        if (layerPosition == -1) {
            close(null);
            return null;
        }
        Painter wrappedPainter = createRendererParams().replaceLayer(layerPosition, painter);
        return new ConstantObjectSupplier(wrappedPainter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drawing_controller_window_layer;
    }

    @Override
    public void onViewCreated() {

        LayerWindowLayout layerWindow = (LayerWindowLayout) findViewById(R.id.layer_window);
        layerWindow.setOnOutsideChildTouchListener(new LayerWindowListenerAdapter(this));
        layerWindow.setAnchor(anchor);

        cardView = findViewById(R.id.card_view);
        cardBackground = cardView.getBackground();

        View editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(new ToggleClickListener(this));

        View mergeButton = findViewById(R.id.merge);
        mergeButton.setOnClickListener(new CropToContentClickListener(this));

        View clearLayerBtn = findViewById(R.id.clear);
        clearLayerBtn.setOnClickListener(new ApplyTransformClickListener(this));

        View deleteLayerBtn = findViewById(R.id.delete);
        deleteLayerBtn.setOnClickListener(new LayerSelectListener(this));

        findViewById(R.id.duplicate).setOnClickListener(new DuplicateListener(this));


        // Clear and edit are hidden for a bitmap layer with no bitmap yet; clear is also hidden
        // for every layer that is not a bitmap layer.
        if (layer instanceof BitmapLayer) {
            boolean hasImage = ((BitmapLayer) layer).state.bitmap != null;
            if (!hasImage) {
                clearLayerBtn.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }
        } else {
            clearLayerBtn.setVisibility(View.GONE);
        }

        // Hidden when the layer is at index 0, the bottom of the list, or at -1, not in the list.
        mergeButton.setVisibility(getLayers().indexOfLayer(layer) <= 0 ? View.GONE : View.VISIBLE);


        opacitySeekbar = (AppCompatSeekBar) findViewById(R.id.opacity_seekbar);
        opacitySeekbar.setOnSeekBarChangeListener(new SeekBarListener(new ProgressChangeListener(this),
                new OpacityToolbarTarget(this), new OpacityStopTarget(this)));
        opacityPercentage = (TextView) findViewById(R.id.opacity_percentage);
        // Needs both opacitySeekbar and opacityPercentage, so it has to come after both lookups
        // above.
        updateOpacityLabel();

        opacityTextView = findViewById(R.id.opacity_text_view);

        layerWindowButtons = findViewById(R.id.layer_window_buttons_container);

        windowLayerLine = findViewById(R.id.window_layer_line);

        increaseButton = findViewById(R.id.increase);
        increaseButton.setOnClickListener(new NudgeClickListener(this));
        decreaseButton = findViewById(R.id.decrease);
        decreaseButton.setOnClickListener(new DecrementClickListener(this));
    }

    @Override
    public void onStart() {
    }


    /**
     * Clamps to 0.01..1: 0.05 with a change of -0.1 gives 0.01, and 0.95 with a change of +0.1
     * gives 1.
     */
    public final void adjustOpacity(float opacityDiff) {
        float newValue = Math.min(Math.max(colorFilter.opacity + opacityDiff, 0.01f), 1f);
        colorFilter.setOpacity(newValue);
        updateOpacityLabel();
        invalidateView();
    }

    /**
     * The percentage is truncated, not rounded: 0.557 shows 55% and sets progress 54.
     */
    public final void updateOpacityLabel() {
        float opacity = colorFilter.opacity;
        int percentage = (int) (opacity * 100);
        assertNotTerminated();
        String message = SBApplication.getContext().getString(R.string.percentage, percentage);
        opacityPercentage.setText(message);

        // Negated comparisons also catch NaN, which fails both >= and <=; the reports do not stop
        // the label or seekbar update.
        if (!(opacity >= 0.01f)) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Layer opacity is out of range - < 0.01"));
        }
        if (!(opacity <= 1f)) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Layer opacity is out of range - > 1.0"));
        }
        // the seekbar covers 1..100 percent starting at progress 0
        opacitySeekbar.setProgress((percentage) - 1);
    }

}
