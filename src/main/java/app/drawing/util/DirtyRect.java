/*
 * Float bounds that grow to cover each included Rect. The fields start at zero, so unless they are
 * set first, the bounds also cover (0,0).
 */
package app.drawing.util;

import android.graphics.Rect;

public class DirtyRect {
    public float left, top, right, bottom;


    public void include(Rect rect) {
        left = Math.min(left, rect.left);
        right = Math.max(right, rect.right);
        top = Math.min(top, rect.top);
        bottom = Math.max(bottom, rect.bottom);
    }


}
