/*
 * Draws and edits the handles of a gradient over a drawing. A line runs from startPoint to
 * endPoint, each node is placed on it by its scale and filled with its color over a checkerboard,
 * and the selected node gets a ring. A plus button sits midway between any two neighbours that are
 * far enough apart. Touches that start on a node or a plus button go to a TouchTracker for taps.
 * Touches on a node also pick a drag handler in nodeDragger. Each move beyond the touch slop moves
 * the node and has the listener, cast to GradientEditor, reapply the gradient. nodes, startPoint,
 * endPoint, selectedNode, nodeDragger and listener must be set before the view draws or takes
 * touches.
 */
package com.dalnono.sketchbook.drawing.gradient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import app.drawing.gesture.TouchTracker;
import app.drawing.gradient.GradientEditor;
import app.drawing.gradient.GradientNodeEditor;
import app.drawing.gradient.GradientNodeTapListener;
import app.paint.shader.PaintParams;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

import java.util.List;

public class GradientNodesView extends View {

    public interface GradientNodesViewListener {}

    /**
     * These sizes come from one_dp in the constructor, so they scale with screen density.
     */
    public final float nodeRadius;
    public final float ringWidth;
    public final float selectionRadius;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
        {
            setStyle(Style.STROKE);
            setColor(Color.rgb(100, 100, 100));
        }
    };
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
        {
            setStyle(Style.STROKE);
            setColor(0xff404040);
        }
    };
    public final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * A checkerboard disc drawn under each node's fill, so translucent node colors show the
     * pattern through them.
     */
    public final Bitmap nodeBitmap;

    public final Paint addButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
        {
            setStyle(Style.FILL_AND_STROKE);
            setStrokeCap(Cap.ROUND); 
        }
    };
    
    public final float addButtonRadius;

    public PaintParams touchedNode;
    public PaintParams selectedNode;
    /**
     * Each holds an x and a y in view coordinates.
     */
    public float[]  startPoint,  endPoint;
    
    /**
     * Both are decided on ACTION_DOWN and reused for every later event of the same gesture.
     */
    public boolean noNodeTouched;
    public boolean touchOutside;
    
    public GradientNodesViewListener listener;
    
    public List<PaintParams> nodes;
    public GradientNodeEditor nodeDragger;

    public final TouchTracker touchHelper = new TouchTracker(new GradientNodeTapListener(this));

    public GradientNodesView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        final float dp = context.getResources().getDimension(R.dimen.one_dp);
        nodeRadius = 13 * dp;
        ringWidth = 2 * dp;
        selectionRadius = 19 * dp;
        addButtonRadius = 11 * dp;

        // The radius is rounded up so the bitmap holds the whole disc: a dp of 2.625 px gives a
        // radius of 34.125, which becomes 35 and a 70 by 70 bitmap.
        int ceilNodeRadius = (int) Math.ceil(nodeRadius);
        int size = ceilNodeRadius * 2;

        nodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(nodeBitmap);

        Path circlePath = new Path();
        // size is always even, so the integer halving loses nothing.
        circlePath.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
        canvas.clipPath(circlePath);
        CoroutineUtils.drawCheckerboard(canvas, context.getResources());

        addButtonPaint.setStrokeWidth(ringWidth);
        selectionPaint.setStrokeWidth(ringWidth);
        linePaint.setStrokeWidth(dp * 3);
    }
    

    public void setGradientNodesViewListener(GradientNodesViewListener listener) {
        this.listener = listener;
    }

    public void setSelectedNode(PaintParams node) {
        selectedNode = node;
        invalidate();
    }

    /**
     * Averages red, green and blue and ignores alpha. For example, 0xFF808080 averages to 128,
     * which is not above the threshold, so it gets white, while 0xFF818181 averages to 129 and
     * gets black.
     */
    public static int contrastingColor(int color) {
        int avg = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
        final int THRESHOLD = 128;
        if (avg > THRESHOLD) {
            return Color.BLACK; 
        } else return Color.WHITE;
    }
    
    /**
     * Entry i matches nodes.get(i); each position is interpolated along the line by that node's
     * scale.
     */
    private float[][] getGradientNodesCoordinates() {
        float[][] coordinates = new float[nodes.size()][];

        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = new float[] {
                    CoroutineUtils.lerp(startPoint[0], endPoint[0], nodes.get(i).scale),
                    CoroutineUtils.lerp(startPoint[1], endPoint[1], nodes.get(i).scale),
            };
        }
        return coordinates;
    }
    
    private float[][] getAddButtonsCoordinates() {
        // There is one slot per gap, where slot i lies between nodes i and i+1. A slot stays null
        // when the two nodes are closer than twice the sum of the button and selection radii,
        // which is 60 dp, so a plus button never overlaps a selection ring.
        float[][] coordinates = new float[nodes.size() - 1][];

        float[][] nodesCoordinates = getGradientNodesCoordinates();
        
        for (int i = 0; i < coordinates.length; i++) {
            float n1x = nodesCoordinates[i][0];
            float n1y = nodesCoordinates[i][1];
            float n2x = nodesCoordinates[i + 1][0];
            float n2y = nodesCoordinates[i + 1][1];

            if (CoroutineUtils.distance(n1x, n1y, n2x, n2y) >= (addButtonRadius + selectionRadius) * 2) {
                coordinates[i] = new float[]{
                        CoroutineUtils.lerp(n1x, n2x, 0.5f),
                        CoroutineUtils.lerp(n1y, n2y, 0.5f),
                };    
            }
        }
        return coordinates;
    }
    
    /**
     * Hit testing uses the node's square bounding box, not its circle. On overlap, the first node
     * in list order wins.
     */
    public final PaintParams findNodeAt(float x, float y) {
        float[][] coordinates = getGradientNodesCoordinates();
        RectF tmp = new RectF();
        for (int i = 0; i < coordinates.length; i++) {
            tmp.left = coordinates[i][0] - nodeRadius;
            tmp.top = coordinates[i][1] - nodeRadius;
            tmp.right = coordinates[i][0] + nodeRadius;
            tmp.bottom = coordinates[i][1] + nodeRadius;
            if (tmp.contains(x, y)) return nodes.get(i);
        }
        return null;
    }
    
    /**
     * Returns the gap index, meaning the button between nodes i and i+1. The hit box uses
     * nodeRadius, which is larger than the drawn button radius, so taps just outside the button
     * still count.
     */
    public final Integer findAddButtonAt(float x, float y) {
        RectF tmp = new RectF();
        float[][] coordinates = getAddButtonsCoordinates();
        for (int i = 0; i < coordinates.length; i++) {
            if (coordinates[i] != null) {
                tmp.left = coordinates[i][0] - nodeRadius;
                tmp.top = coordinates[i][1] - nodeRadius;
                tmp.right = coordinates[i][0] + nodeRadius;
                tmp.bottom = coordinates[i][1] + nodeRadius;

                if (tmp.contains(x, y)) return i;
            }
        }
        return null;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing nothing until nodes is set also avoids reading startPoint and selectedNode.
        if (nodes == null) return;
        
        canvas.drawLine(startPoint[0], startPoint[1], endPoint[0], endPoint[1], linePaint);
        
        for (PaintParams node : nodes) {
            float x = CoroutineUtils.lerp(startPoint[0], endPoint[0], node.scale);
            float y = CoroutineUtils.lerp(startPoint[1], endPoint[1], node.scale);
            nodePaint.setColor(contrastingColor(node.steps));
            // The circle in the contrasting color, larger by ringWidth, shows around the
            // checkerboard and color drawn on top of it as an outline.
            canvas.drawCircle(x, y, nodeRadius + ringWidth, nodePaint);
            canvas.drawBitmap(nodeBitmap, x - nodeRadius, y - nodeRadius, null);
            nodePaint.setColor(node.steps);
            canvas.drawCircle(x, y, nodeRadius, nodePaint);
        }

        canvas.drawCircle(
                CoroutineUtils.lerp(startPoint[0], endPoint[0], selectedNode.scale),
                CoroutineUtils.lerp(startPoint[1], endPoint[1], selectedNode.scale),
                selectionRadius,
                selectionPaint
        );

        float[][] addButtonsCoordinates = getAddButtonsCoordinates();
        for (int i = 0; i < addButtonsCoordinates.length; i++) {
            if (addButtonsCoordinates[i] == null) continue;

            // The button color contrasts with the midpoint blend of its two neighbours, so it
            // stays visible over the gradient there.
            int nodesAverage = ColorUtils.blendARGB(nodes.get(i).steps, nodes.get(i + 1).steps, 0.5f);

            int buttonColor = contrastingColor(nodesAverage);

            float buttonX = addButtonsCoordinates[i][0];
            float buttonY = addButtonsCoordinates[i][1];

            addButtonPaint.setColor(buttonColor);
            canvas.drawCircle(buttonX, buttonY, addButtonRadius, addButtonPaint);

            // The plus sign uses the contrast of the button color, so it is the opposite of black
            // or white. Each of its strokes is one button radius long, with round caps.
            addButtonPaint.setColor(contrastingColor(buttonColor));
            canvas.drawLine(
                    buttonX - addButtonRadius / 2, buttonY,
                    buttonX + addButtonRadius / 2, buttonY,
                    addButtonPaint
            );
            canvas.drawLine(
                    buttonX, buttonY  - addButtonRadius / 2,
                    buttonX, buttonY  + addButtonRadius / 2,
                    addButtonPaint
            );
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nodes == null) return false;

        final int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down on a button or a node makes this gesture reach touchHelper; a touch
            // elsewhere returns false below.
            touchOutside = findAddButtonAt(x, y) == null && findNodeAt(x, y) == null;
        }
        boolean handled = false;

        if (!touchOutside) {
            // The tap tracker gets every event before the drag logic, so a tap on a node is seen
            // by both.
            touchHelper.onTouch(action, x, y);
            handled = true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchedNode = findNodeAt(x, y);
            noNodeTouched = touchedNode == null;
        }
        // Add-button gestures stop here after the tracker has them, and a down outside everything
        // returns false, so no more events of that gesture come to this view.
        if (noNodeTouched) return handled;

        if (action == MotionEvent.ACTION_DOWN) {
            // The first and last nodes move the gradient's end points, the others move along the line.
            int index = nodeDragger.nodes.indexOf(touchedNode);
            // The first and last nodes get a ClampedDragHandler on the shared startPoint or
            // endPoint, bounded by the sizes the suppliers report. Interior nodes get an
            // InterpolatedDragHandler given both neighbours.
            if (index == 0) {
                float xBound = nodeDragger.widthSupplier.get();
                float yBound = nodeDragger.heightSupplier.get();
                nodeDragger.dragHandler = new GradientNodeEditor.ClampedDragHandler(nodeDragger.startPoint, xBound, yBound);
            } else if (index == nodeDragger.nodes.size() - 1) {
                float xBound = nodeDragger.widthSupplier.get();
                float yBound = nodeDragger.heightSupplier.get();
                nodeDragger.dragHandler = new GradientNodeEditor.ClampedDragHandler(nodeDragger.endPoint, xBound, yBound);
            } else {
                nodeDragger.dragHandler = new GradientNodeEditor.InterpolatedDragHandler(
                        touchedNode,
                        nodeDragger.dragRadius,
                        nodeDragger.startPoint,
                        nodeDragger.endPoint,
                        nodeDragger.nodes.get(index - 1),
                        nodeDragger.nodes.get(index + 1)
                );
            }
            // The last position is reset at each down so the first move is measured from where the
            // finger landed.
            nodeDragger.lastX = x;
            nodeDragger.lastY = y;
        }
        else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            boolean moved = false;
            // lastX and lastY change only after a move of at least touchSlop, so small steps add
            // up until the slop is crossed instead of being dropped one by one.
            if (!(CoroutineUtils.distance(nodeDragger.lastX, nodeDragger.lastY, x, y) < nodeDragger.touchSlop)) {
                nodeDragger.dragHandler.moveTo(x, y);
                nodeDragger.lastX = x;
                nodeDragger.lastY = y;
                moved = true;
            }
            // The gradient is reapplied and redrawn only when the handler actually moved
            // something.
            if (moved) {
                // GradientEditor is the GradientNodesViewListener's implementation.
                GradientEditor editor = (GradientEditor) listener;
                editor.applyGradient();
                editor.nodesView.invalidate();
            }
        }
        // A node drag consumes every event, which keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
