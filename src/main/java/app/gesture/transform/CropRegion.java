/*
 * Fits a crop box of a fixed aspect ratio inside the visible part of transformed content and
 * returns a transform placing that box in content coordinates. The content's corners go forward
 * through the transform (scale, rotate in degrees, translate) to get their view bounding box,
 * which is intersected with the view area left inside the rect insets and then shrunk, centered,
 * to ratioWidth by ratioHeight. The box's corners then go back through the inverse transform.
 * Translation, scale and rotation are read from those corners, and inconsistencies are only
 * recorded to Crashlytics.
 */
package app.gesture.transform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.ui.transform.MutableTransform;
import app.ui.CoroutineUtils;
public class CropRegion {
    /*
     * Insets of the cropped area from the view borders: left, top, right, bottom.
     */
    public final float[] rect;
    /*
     * Width, height of the view
     */
    public final int viewWidth, viewHeight;
    /*
     * Width, height of the content
     */
    public final int contentWidth, contentHeight;
    /*
     * Specifies the ratio of the target rectangle
     */
    public final float ratioWidth, ratioHeight;
    /*
     * The transformation that defines how to translate content coordinates into the view coordinates.
     * If an identity transform were to be specified, then content coordinates will directly be translated
     * into view coordinates.
     */
    public final MutableTransform transform;

    /**
     * Keeps rect and transform by reference, so later changes to either show up in
     * computeCropTransform; rect needs four entries.
     */
    public CropRegion(float[] rect, MutableTransform transform, int viewWidth, int viewHeight,
                      int contentWidth, int contentHeight, float ratioWidth, float ratioHeight) {
        this.rect = rect;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.transform = transform;
    }

    public MutableTransform computeCropTransform() {
        RectF baseRect = new RectF(
                rect[0], rect[1],
                viewWidth - rect[2], viewHeight - rect[3]);

        // 1. Compute transform for content
        float[][] contentPoints = {
                {0, 0}, {contentWidth, 0},
                {0, contentHeight}, {contentWidth, contentHeight},
        };

        Matrix m = new Matrix();

        // Each corner is overwritten in place with its view position, in the same order as
        // TransformMapper.mapToView; the bounding box below reads these values.
        for (int i = 0; i < contentPoints.length; i++) {
            float[] pts = contentPoints[i];
            pts[0] = (float) (pts[0] * transform.getScaleX());
            pts[1] = (float) (pts[1] * transform.getScaleY());

            float rotated0 = (float) (pts[0] * Math.cos(transform.getRotation() / 180. * Math.PI) -
                            pts[1] * Math.sin(transform.getRotation() / 180. * Math.PI));
            float rotated1 = (float) (pts[0] * Math.sin(transform.getRotation() / 180. * Math.PI) +
                            pts[1] * Math.cos(transform.getRotation() / 180. * Math.PI));
            pts[0] = rotated0 + (float)transform.getTranslateX();
            pts[1] = rotated1 + (float)transform.getTranslateY();
        }

        // bounding box of the transformed content
        RectF bound = new RectF();
        bound.left = Math.min(contentPoints[0][0],
                Math.min(contentPoints[1][0],
                        Math.min(contentPoints[2][0], contentPoints[3][0])));
        bound.top = Math.min(contentPoints[0][1],
                Math.min(contentPoints[1][1],
                        Math.min(contentPoints[2][1], contentPoints[3][1])));
        bound.right = Math.max(contentPoints[0][0],
                Math.max(contentPoints[1][0],
                        Math.max(contentPoints[2][0], contentPoints[3][0])));
        bound.bottom = Math.max(contentPoints[0][1],
                Math.max(contentPoints[1][1],
                        Math.max(contentPoints[2][1], contentPoints[3][1])));
        // When the box and the view area do not overlap, RectF.intersect leaves clip equal to
        // baseRect.
        RectF clip = new RectF(baseRect); clip.intersect(bound);

        // now create the aspect ratio
        float clipWidth = clip.width();
        float clipHeight = clip.height();
        // Starting at 1 caps the box at ratioWidth by ratioHeight. With ratio 300 by 200 and a 240
        // by 250 clip, scale is min(1, 0.8, 1.25) = 0.8, giving 240 by 160, so insetX is 0 and
        // insetY is 45.
        float scale = 1.f;
        scale = Math.min(scale, clipWidth / ratioWidth);
        scale = Math.min(scale, clipHeight / ratioHeight);
        float width = ratioWidth * scale;
        float height = ratioHeight * scale;

        float insetX = (clipWidth - width) / 2;
        float insetY = (clipHeight - height) / 2;
        clip.left += insetX;
        clip.top += insetY;
        clip.right -= insetX;
        clip.bottom -= insetY;

        // 2. Compute transform for crop
        float[][] cropPoints = {
                {clip.left, clip.top}, {clip.right, clip.top},
                {clip.left, clip.bottom}, {clip.right, clip.bottom},
        };

        MutableTransform contentTo = transform;
        Matrix mContentTo = new Matrix();

        // Undoes the transform in reverse order, as TransformMapper.mapToLocal does: subtract
        // translation, rotate by the negated angle, divide by scale.
        for (int i = 0; i < cropPoints.length; i++) {
            float[] pts = cropPoints[i];

            pts[0] -= (float)contentTo.getTranslateX();
            pts[1] -= (float)contentTo.getTranslateY();
            float rotated0 = (float) (pts[0] * Math.cos(-contentTo.getRotation() / 180. * Math.PI) -
                            pts[1] * Math.sin(-contentTo.getRotation() / 180. * Math.PI));
            float rotated1 = (float) (pts[0] * Math.sin(-contentTo.getRotation() / 180. * Math.PI) +
                            pts[1] * Math.cos(-contentTo.getRotation() / 180. * Math.PI));
            pts[0] = rotated0 / (float)contentTo.getScaleX();
            pts[1] = rotated1 / (float)contentTo.getScaleY();
        }

        MutableTransform result = new MutableTransform();

        // Corners run top-left, top-right, bottom-left, bottom-right, so dw1 is the top edge, dh1
        // the left, dh2 the bottom and dw2 the right.
        float dw1 = CoroutineUtils.distance(cropPoints[0][0], cropPoints[0][1], cropPoints[1][0], cropPoints[1][1]);
        float dh1 = CoroutineUtils.distance(cropPoints[0][0], cropPoints[0][1], cropPoints[2][0], cropPoints[2][1]);
        float dh2 = CoroutineUtils.distance(cropPoints[2][0], cropPoints[2][1], cropPoints[3][0], cropPoints[3][1]);
        float dw2 = CoroutineUtils.distance(cropPoints[1][0], cropPoints[1][1], cropPoints[3][0], cropPoints[3][1]);

        // Opposite edges must agree within 0.01; the negated test also catches NaN. A mismatch is
        // only recorded, and the method goes on.
        if (!(Math.abs(dw1 - dh2) < .01)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("rect is not a rectangle"));
        }
        if (!(Math.abs(dh1 - dw2) < .01)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("rect is not a rectangle"));
        }

        // Scale is content length per ratio unit: a 300 wide crop over content shown at scale 2
        // spans 150 units, and 150 / 300 is 0.5. Near-equal scales both take the smaller value.
        result.scaleX = dw1 / ratioWidth;
        result.scaleY = dh1 / ratioHeight;
        if (Math.abs(result.scaleX - result.scaleY) < .01) {
            result.scaleX = result.scaleY = Math.min(result.scaleX, result.scaleY);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("equalScale is true, but..."));
        }

        // Translation is the crop's top-left corner in content coordinates.
        result.translateX = cropPoints[0][0];
        result.translateY = cropPoints[0][1];

        // angle of the top edge, from the law of cosines on an isosceles triangle
        float edge = CoroutineUtils.distance(cropPoints[0][0], cropPoints[0][1], cropPoints[1][0], cropPoints[1][1]);
        // Both sides from the top-left corner are one edge long, so the law of cosines gives the
        // angle. For corners (0,0) and (10,10): edge about 14.14, projectedDx squared about
        // 117.16, cosine (400 - 117.16) / 400, about 0.707, so 45 degrees.
        double projectedDx = CoroutineUtils.distance(cropPoints[0][0] + edge, cropPoints[0][1], cropPoints[1][0], cropPoints[1][1]);
        double doubleSquare = edge * 2.0F * edge;
        double theta = Math.acos((doubleSquare - projectedDx * projectedDx) / doubleSquare);
        // acos gives only 0 to 180 degrees; the sign is positive when the top-right corner has the
        // larger y.
        int rotateDirection = cropPoints[1][1] - cropPoints[0][1] > 0 ? 1 : -1;
        result.rotation = (float)(Math.toDegrees(theta) * rotateDirection);

        return result;
    }

}
