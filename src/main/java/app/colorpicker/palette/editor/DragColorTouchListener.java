package app.colorpicker.palette.editor;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import f.v.b.s;

import java.util.Objects;

public final class DragColorTouchListener implements View.OnTouchListener {
    public final PaletteEditorFragment.ColorViewHolder holder;

    public DragColorTouchListener(PaletteEditorFragment.ColorViewHolder colorViewHolder) {
        this.holder = colorViewHolder;
    }

    // Starts dragging the item when its drag handle is pressed.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PaletteEditorFragment.ColorViewHolder holder = this.holder;
        Objects.requireNonNull(holder);
        int actionMasked = event.getActionMasked();
        boolean handled = false;
        // Only ACTION_DOWN (0) starts a drag. Other actions return false.
        if (actionMasked == 0) {
            s helper = holder.fragment.itemTouchHelper;
            if ((helper.m.e(helper.r, holder) & 0xff0000) != 0) {
                handled = true;
            }
            // If either check fails, a log entry is the only effect.
            if (!handled) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else if (holder.e.getParent() != helper.r) {
                Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            } else {
                // Any previous velocity tracker is recycled before a new one is obtained, so only
                // one is held.
                VelocityTracker tracker = helper.t;
                if (tracker != null) {
                    tracker.recycle();
                }

                helper.t = VelocityTracker.obtain();
                helper.i = 0.0F;
                helper.h = 0.0F;
                helper.s(holder, 2);
            }
            // Every down event is consumed, even when the drag did not start.
            handled = true;
        }

        return handled;
    }
}
