/*
 * Fills a caller-supplied rectangle with an item's current view-space bounds.
 */
package app.ui.bounds;

import android.graphics.RectF;

public interface BoundsProvider {
  void computeBounds(RectF rect);
}
