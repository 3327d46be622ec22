/*
 * Adapter that gives the pixel selector view a pixel color getter backed by the stored calculator.
 */
package app.drawing.pixelselector;

import com.dalnono.sketchbook.drawing.views.PixelSelectorView;

public final class PixelColorGetterAdapter implements PixelSelectorView.PixelColorGetter {
    public final PixelColorCalculator calculator;

    public PixelColorGetterAdapter(PixelColorCalculator calculator) {
        this.calculator = calculator;
    }
}
