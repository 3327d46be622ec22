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
    
    public final DisplayScale speedTracker;
    public SegmentFactory segmentFactory;
    public final TransformMapper transformMapper;
    public final TouchGestureHandler gestureHandler;
    /**
     * Not set by the constructor; it stays null until assigned.
     */
    public StrokeRenderer renderer;
    public final BrushMarker toolCallback;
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
    public StrokeSession(MutableTransform view, TouchGestureHandler gestureHandler, BrushMarker toolCallback, StrokeContext context) {
        speedTracker = new DisplayScale();
        Objects.requireNonNull(view);
        transformMapper = new TransformMapper(view);
        this.gestureHandler = gestureHandler;
        this.toolCallback = toolCallback;
        this.strokeContext = context;
    }
}
