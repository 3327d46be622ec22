/*
 * Click listener that moves the fragment's opacity seek bar down one step and then has the
 * fragment reapply its flow setting.
 */
package app.drawing.tools;

import android.view.View;

public final class DecrementAndUpdateButtonsOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public DecrementAndUpdateButtonsOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.opacitySeekBar.incrementProgressBy(-1);
        owner.applyFlow();
    }
}
