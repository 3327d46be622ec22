/*
 * Click listener that raises the fragment's opacity seek bar by one step, then has the fragment
 * reapply its flow setting.
 */
package app.drawing.tools;

import android.view.View;

public final class IncrementSecondaryOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public IncrementSecondaryOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.opacitySeekBar.incrementProgressBy(1);
        owner.applyFlow();
    }
}
