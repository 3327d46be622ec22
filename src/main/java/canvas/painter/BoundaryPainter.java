/*
 * Strokes a four-sided outline from two opposite corners, which are read from the value sources on
 * each draw. Every corner passes through each transform mapper in turn before the path is built.
 * The selection boundary object is reused storage: its corner array, its center scratch pair and
 * its path are overwritten on every call.
 */
package canvas.painter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

import app.ui.binding.ValueSources;
import app.model.layers.SelectionBoundary;
import app.gesture.transform.TransformMapper;

/**
 * This class draws a boundary rectangle from the given corners, mapped by the given transformers
 */

public class BoundaryPainter implements Painter {
    public final SelectionBoundary path = new SelectionBoundary();
    public final ValueSources corners;
    /**
     * Grey outline stroke with sharp mitered corners; its width comes from a dimension resource in
     * the constructor.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
        setStyle(Style.STROKE);
        setColor(0xFF9E9E9E);
        setStrokeJoin(Join.MITER);
    }};
    public final TransformMapper[] transformers;

    public BoundaryPainter(ValueSources corners, TransformMapper... transformers) {
        this.corners = corners;
        this.transformers = transformers;

        Context context = SBApplication.getContext();
        Resources res = context.getResources();
        float sWidth = res.getDimension(R.dimen.rect_boundary_stroke_width);
        strokePaint.setStrokeWidth(sWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        float p1x = corners.first.get();
        float p1y = corners.second.get();
        float p2x = corners.third.get();
        float p2y = corners.fourth.get();

        // Corners go in the order p1, (p2x,p1y), p2, (p1x,p2y), so the path goes round the
        // rectangle; for p1=(0,0) and p2=(10,20) the array becomes 0,0,10,0,10,20,0,20.
        float[] pathCorners = path.corners;
        pathCorners[0] = p1x;
        pathCorners[1] = p1y;
        pathCorners[2] = p2x;
        pathCorners[3] = p1y;
        pathCorners[4] = p2x;
        pathCorners[5] = p2y;
        pathCorners[6] = p1x;
        pathCorners[7] = p2y;

        // Map each of the four corners through the transformer, in place
        for (TransformMapper transform : transformers) {
            // Mappers apply in array order, each result feeding the next; with no mappers the
            // corners stay in their own coordinates.
            for (int i = 0; i < 4; i++) {
                int xIndex = i * 2;
                int yIndex = xIndex + 1;
                transform.mapToView(path.corners[xIndex], path.corners[yIndex], path.center);
                path.corners[xIndex] = path.center[0];
                path.corners[yIndex] = path.center[1];
            }
        }
        path.path.reset();
        path.appendCorner(0);
        path.appendCorner(1);
        path.appendCorner(2);
        path.appendCorner(3);
        canvas.drawPath(path.path, strokePaint);
    }

    @Override
    public void drawTo(Bitmap target) {
        PainterUtils.renderTo(this, target);
    }
}
