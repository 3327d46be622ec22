package app.drawing.pixelselector;

import android.view.View;

import app.drawing.controller.shape.BaseController;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import app.ui.transform.MutableTransform;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.views.PixelSelectorView;

/**
 * Overlay that lets the user pick a color from the drawing with the pixel selector view.
 */
public class PixelSelectorController extends BaseController {

    /**
     * Null until onCreate runs, and setUpViews passes it to the view.
     */
    public PixelColorCalculator colorCalculator;

    /**
     * Color handed to the selector view when its views are set up.
     */
    public final int initialColor;
    public final ColorChangeListener colorListener;

    public PixelSelectorController(ColorChangeListener colorListener, int initialColor) {
        this.colorListener = colorListener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate() {
        checkNotTerminated();
        LayerManager layers = model.drawing;
        MutableTransform viewTransform = getDrawingContext();
        TransformMapper source = new TransformMapper(viewTransform);
        // Samples are painted over the drawing view's background color, so transparent areas pick
        // up that color.
        colorCalculator = new PixelColorCalculator(layers, source,
                ((DrawingActivity.NullControllerCallbacks) host).activity.drawingView.getBackgroundColor());
    }

    @Override
    public void setUpViews() {
        PixelSelectorView selector = (PixelSelectorView) findViewById(R.id.pixel_selector_view);
        selector.setPixelColorGetter(new PixelColorGetterAdapter(colorCalculator));
        int color = initialColor;
        PixelSelectorListenerAdapter listener = new PixelSelectorListenerAdapter(this);
        selector.highlightColor = color;
        selector.selectionListener = listener;
        // Reset the offset and place the selector in the middle of the view
        float[] offset = selector.offset;
        // Each setup zeroes the touch offset and moves the selector back to the middle. getWidth()
        // and getHeight() are 0 before layout, which would put it at the corner. Integer division
        // rounds down, so a width of 1081 gives 540.
        offset[1] = 0.0F;
        offset[0] = 0.0F;
        selector.position[0] = selector.getWidth() / 2;
        selector.position[1] = selector.getHeight() / 2;
        selector.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawing_controller_pixel_selector;
    }

    /**
     * Receives the color chosen with the selector.
     */
    public interface ColorChangeListener {
        void onColorChanged(int newColor);
    }
}
