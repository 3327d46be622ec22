/*
 * Click listener that moves the fragment's size seek bar up one step, then asks the fragment to
 * reapply the brush size.
 */
package app.drawing.tools;

import android.view.View;

public final class IncrementSizeOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public IncrementSizeOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.sizeSeekBar.incrementProgressBy(1);
        owner.applySize();
    }
}
