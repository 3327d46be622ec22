/*
 * Prepares a preview stroke. It samples a cubic Bezier S-curve across the preview bitmap at about
 * one-dp spacing and splits the samples into four consecutive parts of interleaved x,y floats. It
 * then creates a Handler whose StrokeHandler callback draws the part chosen by message.what. The
 * canvas copy of the preview serves as the sample image for eraser and smudge brushes, and bitmap
 * receives the rendered result.
 */
package app.brush.stroke;

import android.graphics.Bitmap;
import android.os.Handler;

import app.bitmap.BitmapPool;
import app.bitmap.LayerTile;
import app.brush.BrushManager;
import app.drawing.path.segment.PointSegment;
import app.drawing.path.segment.Segment;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.ArrayList;

/**
 * مدل داده‌ای (Data Model) برای شبیه‌سازی پارامترهای یک سکته لمسی.
 *
 * این کلاس نقش مدیریت‌کننده داده‌های موقتی رسم را بر عهده دارد:
 * ۱. نگهداری بوم رسم مجازی (`canvas` از نوع `LayerTile`).
 * ۲. تولید یک سکته بنزیه مصنوعی از ۴ نقطه کنترل ثابت و تقسیم نقاط آن به ۴ بخش (`points`).
 * ۳. نگهداری `Handler` که پیغام‌های رندر را به `StrokeHandler` می‌سپارد.
 * ۴. نگهداری مرجع‌های لازم برای رندر کننده (`StrokeRenderer`).
 */
public class StrokeBuffer {
    
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;
    public final float[][] points;
    public final Listener callback;
    /**
     * Wraps a copy of the preview, so painting sample bands on it leaves bitmap untouched.
     */
    public final LayerTile canvas;
    public final Handler handler;
    public final BrushManager manager;
    public final Segment smoother = new PointSegment();
    /**
     * Set when part 0 is handled and cleared after the last part, so parts must arrive in order 0
     * to 3.
     */
    public StrokeRenderer stroker;
    
    public StrokeBuffer(BrushManager brush, BitmapPool bitmapPool, Bitmap preview, Listener painterView) {
        this.manager = brush;
        this.bitmapPool = bitmapPool;
        this.callback = painterView;
        this.bitmap = preview;
        Bitmap bitmap = Bitmap.createBitmap(preview);
        this.canvas = new LayerTile(bitmap);
        int width = preview.getWidth();
        int height = preview.getHeight();
        if (width != 0 && height != 0) {
            // Control points sit at 10%, 35%, 65% and 90% of the width, and y goes mid, top,
            // bottom, mid, giving an S shape. For a 1000 by 400 preview the points are (100,200),
            // (350,0), (650,400) and (900,200).
            float[][] pathPoints = new float[4][2];
            pathPoints[0][0] = width / 10.0F;
            pathPoints[1][0] = width * 0.35F;
            pathPoints[2][0] = width * 0.65F;
            pathPoints[3][0] = width * 0.9F;
            pathPoints[0][1] = (float) height / 2.0F;
            pathPoints[1][1] = 0.0F;
            pathPoints[2][1] = (float) height;
            pathPoints[3][1] = (float) height / 2.0F;
            ArrayList<float[]> allPoints = new ArrayList<>();
            float firstSegmentLength = CoroutineUtils.distance(pathPoints[0][0], pathPoints[0][1], pathPoints[1][0], pathPoints[1][1]);
            float secondSegmentLength = CoroutineUtils.distance(pathPoints[1][0], pathPoints[1][1], pathPoints[2][0], pathPoints[2][1]);
            float thirdSegmentLength = CoroutineUtils.distance(pathPoints[2][0], pathPoints[2][1], pathPoints[3][0], pathPoints[3][1]);
            float cumulativeSecondSegment = firstSegmentLength + secondSegmentLength;
            float cumulativeThirdSegment = cumulativeSecondSegment + thirdSegmentLength;
            // This is the length of the control polygon, which is at least the curve length; in
            // the example it is about 320 + 500 + 320 = 1140.
            float drawableLength = cumulativeThirdSegment;
            float oneDp = SBApplication.getContext().getResources().getDimension(R.dimen.one_dp);
            // With one dp equal to 2 pixels, 1140 / 2 gives 570 samples; truncation drops the
            // fraction.
            int pointCount = (int) (drawableLength / oneDp);
            
            for (int i = 0; i < pointCount; ++i) {
                float[] bezierPoint = new float[2];
                allPoints.add(bezierPoint);
                float startX = pathPoints[0][0];
                float startY = pathPoints[0][1];
                float controlX1 = pathPoints[1][0];
                float controlY1 = pathPoints[1][1];
                float controlX2 = pathPoints[2][0];
                float controlY2 = pathPoints[2][1];
                float endX = pathPoints[3][0];
                float endY = pathPoints[3][1];
                // t starts at 0 and steps by oneDp/length, staying below 1. The first sample is
                // therefore the start point, and the end point itself is never reached.
                float t = (float) i * oneDp / drawableLength;
                float oneMinusT = 1.0F - t;
                double oneMinusT3 = Math.pow(1.0F - t, 3.0);
                double threeOneMinusTSq = Math.pow(1.0F - t, 2.0) * 3.0;
                double tVal = t;
                float threeTSq = oneMinusT * 3.0F * t * t;
                float tCube = t * t * t;
                // Bernstein form of the cubic: (1-t)^3 P0 + 3(1-t)^2 t P1 + 3(1-t) t^2 P2 + t^3
                // P3; y uses the same weights.
                float segX = (float) (oneMinusT3 * startX + threeOneMinusTSq * tVal * controlX1 + threeTSq * controlX2 + tCube * endX);
                float segY = (float) (Math.pow(1.0F - t, 3.0) * startY + Math.pow(1.0F - t, 2.0) * 3.0 * tVal * controlY1 + threeTSq * controlY2 + tCube * endY);
                bezierPoint[0] = segX;
                bezierPoint[1] = segY;
            }
            
            float[][] pointParts = new float[4][];
            int totalPointCount = allPoints.size();
            // 570 samples give 142 samples each to parts 0 to 2, and 570 - 426 = 144 to part 3,
            // which absorbs the remainder. With fewer than 4 samples, the first three parts are
            // empty.
            int quarterCount = totalPointCount / 4;
            pointParts[0] = new float[quarterCount * 2];
            pointParts[1] = new float[quarterCount * 2];
            pointParts[2] = new float[quarterCount * 2];
            pointParts[3] = new float[(totalPointCount - quarterCount * 3) * 2];
            
            for (int i = 0; i < pointParts[0].length; ++i) {
                pointParts[0][i] = allPoints.get(i / 2)[i % 2];
            }
            
            int offset = pointParts[0].length;
            
            // offset counts floats and is always even, so (offset + i) / 2 is the sample index and
            // i % 2 picks x or y.
            for (int i = 0; i < pointParts[1].length; ++i) {
                pointParts[1][i] = allPoints.get((offset + i) / 2)[i % 2];
            }
            
            offset = pointParts[0].length + pointParts[1].length;
            
            for (int i = 0; i < pointParts[2].length; ++i) {
                pointParts[2][i] = allPoints.get((offset + i) / 2)[i % 2];
            }
            
            offset = pointParts[0].length + pointParts[1].length + pointParts[2].length;
            
            for (int i = 0; i < pointParts[3].length; ++i) {
                pointParts[3][i] = allPoints.get((offset + i) / 2)[i % 2];
            }
            
            this.points = pointParts;
            // The Handler binds to the calling thread's Looper, so the constructor must run on a
            // thread that has one; messages are handled on that thread.
            this.handler = new Handler(new StrokeHandler(this));
        } else {
            throw new IllegalArgumentException("width & height must be > 0");
        }
    }
    
    /**
     * Empty type; StrokeHandler casts callback to PreviewImageListener to invalidate its view.
     */
    public interface Listener {
    }
}
