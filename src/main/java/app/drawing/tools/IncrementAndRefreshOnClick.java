/*
 * Click listener that moves the fragment's size seek bar up one step and then has the fragment
 * reapply its tolerance setting.
 */
package app.drawing.tools;

import android.view.View;

public final class IncrementAndRefreshOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public IncrementAndRefreshOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.sizeSeekBar.incrementProgressBy(1);
        owner.applyTolerance();
    }
}
