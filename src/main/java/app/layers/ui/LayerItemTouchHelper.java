/*
 * Drives drag-to-reorder of rows in a layer list. A drag reorders the adapter's rows live, and
 * releasing the row records one undoable layer move on the drawing document. onSelectedChanged
 * opens a drag: it stores the starting adapter position in fromIndex and disables the top, bottom
 * and layer bars. onMove shuffles the adapter list while the row passes others. clearView closes
 * the drag: it commits the move, resets fromIndex to -1 and restores the bars. The host objects
 * are cast to concrete holder types to reach the DrawingActivity and its document.
 */
package app.layers.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.drawing.ui.ActivityRef;
import app.drawing.ui.DrawingPresenter;
import app.drawing.ui.ToolEventHandler;
import app.drawing.ui.ToolListenerHolder;
import app.drawing.history.commands.LayerListManager;
import app.drawing.history.commands.MoveLayerAction;
import app.drawing.history.commands.SwapLayersAction;
import app.sequence.TimedStep;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public class LayerItemTouchHelper extends ItemTouchHelper {

    public LayerItemTouchHelper(
            LayerListAdapter layerList,
            EditorHost editorHost,
            ToolbarHost toolbarHost,
            DrawingHost drawingHost) {
        super(new LayerDragCallback(layerList, editorHost, toolbarHost, drawingHost));
    }

    public static class LayerDragCallback extends ItemTouchHelper.Callback {
        // when this is -1 then there's no active drag transaction
        public int fromIndex = -1;
        public final LayerListAdapter layerList;
        public final EditorHost editorHost;
        public final ToolbarHost toolbarHost;
        public final DrawingHost drawingHost;

        public LayerDragCallback(LayerListAdapter layerList,
                                 EditorHost editorHost,
                                 ToolbarHost toolbarHost,
                                 DrawingHost drawingHost) {
            this.layerList = layerList;
            this.editorHost = editorHost;
            this.toolbarHost = toolbarHost;
            this.drawingHost = drawingHost;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView,
                         RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Rows with no layer cannot be drop targets, and getMovementFlags also keeps them from
            // being dragged.
            return ((LayerViewHolder) target).currentLayer != null;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
            // swiping is not enabled
        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper also calls this with a null holder when the row is released; the end
            // of a drag is handled in clearView instead.
            if (viewHolder == null)
                return;
            //check if it's a drag action occur for the first time(meaning not whether the
            //viewHolder was null), not if view holder changed
            if (fromIndex == -1) {
                // The bars' enabled states are saved here and restored by restoreIsEnabledState in
                // clearView, so these calls must stay paired with the three restores there.
                DrawingActivity activity = ((ActivityRef) toolbarHost).activity;
                DrawingActivity.saveAndSetEnabled(activity.topBar, false);
                DrawingActivity.saveAndSetEnabled(activity.bottomBar, false);
                DrawingActivity.saveAndSetEnabled(activity.layerBar, false);
                // Recorded once, at the start of the drag; later onMove calls change this holder's
                // adapter position but leave fromIndex at the original row.
                fromIndex = viewHolder.getAdapterPosition();
                // Drag highlight; clearView replaces it through updateBackground.
                viewHolder.itemView.setBackgroundColor(0xffe0e0e0);
            } else {
                // A second selection during an open drag is only reported, and the original
                // fromIndex is kept.
                FirebaseCrashlytics.getInstance().recordException(new Exception("selected view holder changed while the mFromIndex "
                        + "index is not -1"));
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                         RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Remove-then-insert shifts the rows in between by one. For example, moving from 2 to
            // 4 in [a,b,c,d,e] gives [a,b,d,e] and then [a,b,d,e,c]. Only the adapter list changes
            // here; the drawing's layers are changed only in clearView.
            LayerItem item = layerList.items.remove(from);
            layerList.items.add(to, item);
            // notify the adapter's observers about the moved item
            layerList.notifyItemMoved(from, to);
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // row at its new position.
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // clearView without an open drag is only reported; nothing is committed and the bars
            // are left as they are.
            if (fromIndex == -1) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("mFromIndex is -1 and clearView is " +
                        "called"));
            } else {
                LayerViewHolder holder = (LayerViewHolder) viewHolder;
                holder.updateBackground();
                // The row's final adapter position after all onMove steps.
                int to = viewHolder.getAdapterPosition();
                DrawingPresenter editor = ((ToolListenerHolder) editorHost).activity.drawingDocument;
                // Adapter rows are one ahead of layer indices; a drag from row 3 to row 1 moves
                // layer 2 to layer 0.
                int fromLayer = fromIndex - 1;
                int toLayer = to - 1;
                LayerListManager layers = new LayerListManager(editor.drawing);
                // The undo step swaps the two indices, so undoing moves the layer back. A row
                // dropped where it started records nothing.
                if (fromLayer != toLayer) {
                    editor.applyLayers(new TimedStep(
                            new MoveLayerAction(layers, fromLayer, toLayer),
                            new SwapLayersAction(layers, toLayer, fromLayer)));
                }
                // Reset before the bars come back, so the next onSelectedChanged starts a fresh
                // drag.
                fromIndex = -1;
                // The activity is reached through drawingHost here but through toolbarHost in
                // onSelectedChanged, so both casts have to succeed.
                DrawingActivity activity = ((ToolEventHandler) drawingHost).activity;
                activity.restoreIsEnabledState(activity.topBar);
                activity.restoreIsEnabledState(activity.bottomBar);
                activity.restoreIsEnabledState(activity.layerBar);
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                     RecyclerView.ViewHolder viewHolder) {
            // Zero flags means the row can be neither dragged nor swiped.
            if (((LayerViewHolder) viewHolder).currentLayer == null)
                return 0;
            // drag up and down, no swipe
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    /**
     * These have no methods; the callback casts them to ActivityRef, ToolListenerHolder and
     * ToolEventHandler, so the passed objects must be instances of those types.
     */
    public interface EditorHost {}

    public interface ToolbarHost {}

    public interface DrawingHost {}
}
