/*
 * Lets page swiping be switched off with setSwappable. While swappable is false, the pager never
 * intercepts touches, so its children get them.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SBViewPager extends ViewPager {

    public boolean swappable = true;

    public SBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the superclass is swallowed and treated as not
        // intercepting.
        try {
            return swappable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setSwappable(boolean swappable) {
        this.swappable = swappable;
    }
}
