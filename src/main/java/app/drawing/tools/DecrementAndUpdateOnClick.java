/*
 * Click listener that moves the size seek bar down one step and then asks the owning fragment to
 * reapply the brush size.
 */
package app.drawing.tools;

import android.view.View;

public final class DecrementAndUpdateOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public DecrementAndUpdateOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.sizeSeekBar.incrementProgressBy(-1);
        owner.applySize();
    }
}
