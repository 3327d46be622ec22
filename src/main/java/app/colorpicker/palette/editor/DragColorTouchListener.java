package app.colorpicker.palette.editor;

import android.view.MotionEvent;
import android.view.View;

public final class DragColorTouchListener implements View.OnTouchListener {
    public final PaletteEditorFragment.ColorViewHolder holder;

    public DragColorTouchListener(PaletteEditorFragment.ColorViewHolder colorViewHolder) {
        this.holder = colorViewHolder;
    }

    // Starts dragging the item when its drag handle is pressed.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        boolean handled = false;
        // Only ACTION_DOWN (0) starts a drag. Other actions return false.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // ItemTouchHelper logs and does nothing when dragging is not enabled or the holder is
            // not in its RecyclerView.
            holder.fragment.itemTouchHelper.startDrag(holder);
            // Every down event is consumed, even when the drag did not start.
            handled = true;
        }

        return handled;
    }
}
