/*
 * Frame layout that can swallow every touch event for itself and its children while
 * blockTouchEvents is set.
 */
package com.dalnono.sketchbook.drawing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ControllerContainer extends FrameLayout {
	public boolean blockTouchEvents;
	public ControllerContainer(Context context, AttributeSet atts) {
		super(context, atts);
	}

	// swallow all touch events while blocking is enabled.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is reported as handled, so views behind this one do not get it either.
		if (blockTouchEvents) return true;
		return  super.dispatchTouchEvent(ev);
	}

	public void setBlockTouchEvents(boolean blockTouchEvents) {
		this.blockTouchEvents = blockTouchEvents;
	}
}
