/*
 * Tells DiffUtil how two snapshots of the drawing grid line up. Items match by timestamp, and a
 * matched item needs no rebind when its timestamp and both image paths are unchanged. A null entry
 * is the rate-us card, and two nulls always match.
 */
package app.drawing.list;

import app.core.storage.ImageRef;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public class DrawingDiffCallback extends DiffUtil.Callback {
    public final List<ImageRef> oldList;
    public final List<ImageRef> newList;
    public DrawingDiffCallback(List<ImageRef> oldList, List<ImageRef> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }
    @Override
    public boolean areContentsTheSame(int oldIndex, int newIndex) {
        ImageRef oldDrawing = oldList.get(oldIndex);
        ImageRef newDrawing = newList.get(newIndex);

        //Rateus item
        if (oldDrawing == null && newDrawing == null) return true;

        // DiffUtil calls this only for pairs that areItemsTheSame accepted, so a null here always
        // has a null partner and was handled above.
        return  Objects.equals(oldDrawing.timestamp, newDrawing.timestamp) &&
                Objects.equals(oldDrawing.fullImagePath, newDrawing.fullImagePath) &&
                Objects.equals(oldDrawing.previewPath, newDrawing.previewPath);

    }

    @Override
    public boolean areItemsTheSame(int oldIndex, int newIndex) {
        ImageRef oldDrawing = oldList.get(oldIndex);
        ImageRef newDrawing = newList.get(newIndex);

        //Rateus item
        if (oldDrawing == null && newDrawing == null) return true;
        else if (oldDrawing == null || newDrawing == null) return false;

        return oldDrawing.timestamp == newDrawing.timestamp;
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }
}
