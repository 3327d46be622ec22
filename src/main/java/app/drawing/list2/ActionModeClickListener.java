package app.drawing.list2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ActionModeClickListener implements View.OnClickListener {
    public final DrawingPreviewFragment owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentActivity activity = owner.getActivity();
        // Only an activity implementing Callback gets the navigation click. A null activity fails
        // instanceof, so the click is then ignored.
        if (activity instanceof DrawingPreviewFragment.Callback) {
            ((DrawingPreviewFragment.Callback) activity).onAction();
        }
    }

    public ActionModeClickListener(DrawingPreviewFragment owner) {
        this.owner = owner;
    }
}
