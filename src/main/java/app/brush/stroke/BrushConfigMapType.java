package app.brush.stroke;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;

import java.util.Map;

/**
 * BrushConfigStore reads its getType() as the type to parse brush_config.json into.
 */
public final class BrushConfigMapType extends com.google.gson.reflect.TypeToken<Map<Integer, BrushConfig>> {

}
