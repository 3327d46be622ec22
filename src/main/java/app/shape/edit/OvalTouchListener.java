/*
 * Turns a tap on an OvalView into its close callback when the tap hits the handle at angle π/2.
 */
package app.shape.edit;

import app.drawing.gesture.TouchTracker.TapListener;
import app.view.listener.TapCallback;

import com.dalnono.sketchbook.drawing.views.shapes.oval_view.OvalView;

public final class OvalTouchListener implements TapListener {
	public final OvalView oval;
	
	public OvalTouchListener(OvalView oval) {
		this.oval = oval;
	}
	
	@Override
	public final void onTap(float x, float y) {
		OvalView view = oval;
		// only taps near the oval's point at a quarter turn are reported
		if (view.isTouching(view.getHandleX(Math.PI / 2), view.getHandleY(Math.PI / 2), x, y)) {
			// closeClickListener may be null, in which case a hit does nothing.
			TapCallback callback = view.closeClickListener;
			if (callback != null) {
				callback.onTap();
			}
		}
	}
}
