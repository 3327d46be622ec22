/*
 * Full-window layout that places its single child at an anchor view's screen position, moved into
 * its own coordinates and kept inside its padding, and closes the layer window when a touch
 * outside the child ends. setAnchor must run before the first layout, since onLayout reads
 * anchorLocation.
 */
package com.dalnono.sketchbook.drawing.views;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.drawing.controller2.LayerWindowListenerAdapter;
public class LayerWindowLayout extends FrameLayout {
    public int[] windowLocation;
    public int[] anchorLocation;
    public OutsideChildTouchListener outsideTouchListener;

    public interface OutsideChildTouchListener {
    }

    public LayerWindowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        windowLocation = new int[2];
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // These checks only record non-fatal reports; layout goes on either way.
        if (getChildCount() != 1) FirebaseCrashlytics.getInstance().recordException(new Exception());
        if (getMeasuredWidth() == 0) FirebaseCrashlytics.getInstance().recordException(new Exception());
        if (getMeasuredHeight() == 0) FirebaseCrashlytics.getInstance().recordException(new Exception());

        getLocationOnScreen(windowLocation);

        // Subtracting this layout's own screen position turns the anchor's screen position into an
        // offset inside the layout.
        int realLeft = anchorLocation[0] - windowLocation[0];
        int realTop = anchorLocation[1] - windowLocation[1];

        int childWidth = getChildAt(0).getMeasuredWidth();
        int childHeight = getChildAt(0).getMeasuredHeight();

        // The start padding serves as the margin on all four sides.
        int padding = getPaddingStart();

        // Example: width 500, padding 16, child 200 and offset 400; 600 exceeds 484, so the child
        // moves to 284.
        if (realLeft + childWidth > getMeasuredWidth() - padding) {
            realLeft = getMeasuredWidth() - padding - childWidth;
        }

        // This runs after the right-edge shift, so a child wider than the space is pinned to the
        // start padding.
        if (realLeft < padding) realLeft = padding;

        if (realTop + childHeight > getMeasuredHeight() - padding) {
            realTop = getMeasuredHeight() - padding - childHeight;
        }

        if (realTop < padding) realTop = padding;

        // The min trims a child larger than the space so it stops at the padding.
        getChildAt(0).layout(realLeft,
                             realTop,
                             Math.min(realLeft + childWidth, getMeasuredWidth() - padding),
                             Math.min(realTop + childHeight, getMeasuredHeight() - padding));

    }

    public void setAnchor(View anchor) {
        anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach this layout only where the child did not handle them; only ACTION_UP
        // closes the window, and every event is consumed. The listener must be a
        // LayerWindowListenerAdapter.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ((LayerWindowListenerAdapter)outsideTouchListener).controller.close(null);
        }
        return true;
    }

    public void setOnOutsideChildTouchListener(OutsideChildTouchListener l) {
        outsideTouchListener = l;
    }
}
