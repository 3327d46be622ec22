/*
 * Handles a tap on a tool icon. A locked premium tool opens the reward-ad dialog instead.
 * Otherwise the tapped icon's drawable and tool id become the selected brush, and the fragment
 * then refreshes its mode, controls and preview.
 */
package app.drawing.tools;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.drawing.ui.RewardResultListener;
import app.ui.dialog.WatchAdDialogFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class PremiumCheckOnClick implements View.OnClickListener {

    public final DrawingToolsFragment owner;

    public PremiumCheckOnClick(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The lock test reads the tag of the icon's parent view, while the icon's own tag carries
        // the tool id used below.
        DrawingActivity drawingActivity;
        // Premium tools are locked until the user is premium; offer the reward dialog instead.
        if (!owner.accessController.hasAccess() && "premium".equals(((View) v.getParent()).getTag())) {
            // The hosting activity must be a DrawingActivity for this cast; the reward listener is
            // handed that activity.
            drawingActivity = (DrawingActivity) owner.getActivity();

            drawingActivity.showFragmentForResult(new WatchAdDialogFragment(), new RewardResultListener(drawingActivity), null);
        } else {
            ImageView imageView = (ImageView) v;
            Drawable toolDrawable = imageView.getDrawable();

            // The icon's tag must hold an Integer tool id; any other tag makes this cast throw.
            int toolId = (int) imageView.getTag();

            owner.getDrawingState().selectBrush(toolId, toolDrawable);

            // These refreshes run only after selectBrush has stored the new tool.
            owner.detectToolMode();
            owner.setupControls();

            owner.previewHelper.reset();
        }
    }
}
