/*
 * Click listener that moves the fragment's opacity seek bar up one step and then has the fragment
 * reapply the opacity value.
 */
package app.drawing.tools;

import android.view.View;

public final class IncrementSecondaryAndUpdateOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public IncrementSecondaryAndUpdateOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.opacitySeekBar.incrementProgressBy(1);
        owner.applyOpacity();
    }
}
