package app.res;

import com.drawing.sketch.R;

/**
 * Attribute sets read by the app's custom views.
 */
public final class Styleables {
    /**
     * Tool item: [0] icon (a drawable reference), [1] title (a string).
     */
    public static final int[] TOOL_ITEM = R.styleable.ToolItemView;
}
