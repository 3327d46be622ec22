package app.brush;

import app.brush.command.BrushMarker;
import app.drawing.path.segment.SegmentFactory;
import app.drawing.util.DisplayScale;
import app.gesture.transform.TouchGestureHandler;
import app.gesture.transform.TransformMapper;
import app.ui.transform.MutableTransform;

import java.util.Objects;

/**
 * نگهداری اجزای سشن رسم (Drawing Session).
 *
 * این کلاس اجزای مورد نیاز برای یک سکته را نگه می‌دارد: ابزار فعال (`SegmentFactory`)، تبدیل‌کننده (`TransformMapper`)،
 * رندر کننده (`StrokeRenderer`)، آخرین نقطه (`lastPoint`) و وضعیت فعال بودن رسم.
 */
public class StrokeSession {
    
    public final DisplayScale strokeState;
    public SegmentFactory brushTool;
    public final TransformMapper pathBuilder;
    public final TouchGestureHandler pathBuffer;
    /**
     * Not set by the constructor; it stays null until assigned.
     */
    public StrokeRenderer renderer;
    public final BrushMarker canvasData;
    /**
     * Holds x, then y, of the last point.
     */
    public final float[] lastPoint = new float[2];
    public final StrokeContext strokeContext;
    /**
     * Starts false; nothing in this constructor sets it.
     */
    public boolean active = false;
    
    /**
     * view is checked first, so a null transform throws NullPointerException before any mapper is
     * built.
     */
    public StrokeSession(MutableTransform view, TouchGestureHandler path, BrushMarker canvas, StrokeContext context) {
        strokeState = new DisplayScale();
        Objects.requireNonNull(view);
        pathBuilder = new TransformMapper(view);
        pathBuffer = path;
        this.canvasData = canvas;
        this.strokeContext = context;
    }
}
