/*
 * Edits the custom palette in a list or grid: onCreate reads the stored ints into PaletteColor
 * entries, onCreateView builds the RecyclerView, adapter and drag helper, and onPause writes the
 * values back. The adapter holds the same list object as colors, so drag reorders done through
 * adapter.items and the deletes, edits and appends done through colors all act on one list. Add
 * and edit go through a color dialog whose result returns to onActivityResult by request code: 101
 * appends, 100 replaces the entry at editIndex.
 */
package app.colorpicker.palette.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

import java.util.ArrayList;
import java.util.List;

public class PaletteEditorFragment extends Fragment {

    public RecyclerView recyclerView;
    public ColorAdapter adapter;
    public PaletteStorage storage;
    public List<PaletteColor> colors;
    public int editIndex;
    public ItemTouchHelper itemTouchHelper;

    public final void openColorDialog(PaletteColor color, int requestCode) {
        // A null color, as the add button passes, opens the dialog with no preselected color.
        Integer preselectedColor = color != null ? color.value : null;

        DialogFragment colorPicker = CoroutineUtils.newInstance(preselectedColor, false, true);
        // The target fragment and request code route the dialog's result back to onActivityResult
        // here.
        colorPicker.setTargetFragment(this, requestCode);

        colorPicker.show(getParentFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = PaletteStorage.getCustomPalette();

        List<Integer> storedColors = storage.readColors();
        // Each stored int gets its own PaletteColor and id, so duplicate colors stay separate
        // items.
        colors = new ArrayList<>(storedColors.size());
        for (int storedColor : storedColors) {
            colors.add(new PaletteColor(storedColor));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palette_editor, container, false);

        view.findViewById(R.id.add_color).setOnClickListener(new AddColorClickListener(this));

        recyclerView = view.findViewById(R.id.recycler_view);

        // Phones get a single-column list; other screens get a three-column grid, which also
        // allows sideways drags below.
        boolean isPhone = getResources().getBoolean(R.bool.is_phone);
        final int columnsNum = 3;
        if (isPhone) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(
                    requireContext(), columnsNum);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Passes the colors list itself, so the adapter and the fragment share it.
        adapter = new ColorAdapter(colors);

        recyclerView.setAdapter(adapter);

        // Drag directions: up | down on phones, up | down | start | end otherwise.
        final int flags;
        if (isPhone) {
            flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        }

        // Swipe directions are 0, so items can be dragged but not swiped away.
        ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(
                flags, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                             RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();

                // Moves the entry: dragging from 1 to 4 removes it, shifts the entries at 2..4 up
                // by one and inserts it at 4; returning true lets the helper go on with the drag.
                PaletteColor sourceColor = adapter.items.remove(from);
                adapter.items.add(to, sourceColor);

                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The helper passes null when a drag ends; clearView restores the background in
                // that case.
                if (viewHolder == null) {
                    return;
                }

                View itemView = viewHolder.itemView;
                // Light gray marks the item being dragged until clearView makes it transparent
                // again.
                itemView.setBackgroundColor(0xffe0e0e0);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                View itemView = viewHolder.itemView;
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }
        };
        itemTouchHelper = new ItemTouchHelper(touchCallback);

        itemTouchHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Copies values into a new list because writeColors forces opaque alpha in place and
        // rejects more than maxColors entries.
        List<Integer> colors = new ArrayList<>();
        for (PaletteColor color : this.colors) {
            colors.add(color.value);
        }

        storage.writeColors(colors);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A result without selected_color yields white.
                int editedColor = data.getIntExtra("selected_color", Color.WHITE);

                // The replacement gets a new id; notifyItemChanged rebinds the row so its holder
                // points at the new entry.
                colors.set(editIndex, new PaletteColor(editedColor));

                adapter.notifyItemChanged(editIndex);
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                int addedColor = data.getIntExtra("selected_color", Color.WHITE);

                colors.add(new PaletteColor(addedColor));

                // The new entry is last: with 5 entries after adding, position 4 is announced and
                // scrolled to.
                adapter.notifyItemInserted(colors.size() - 1);
                recyclerView.scrollToPosition(colors.size() - 1);
            }
        }
    }

    /**
     * Binds PaletteColor entries to item_color rows.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        public List<PaletteColor> items;

        public ColorAdapter(List<PaletteColor> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ColorViewHolder holder = (ColorViewHolder) viewHolder;
            PaletteColor item = items.get(i);

            // Storing the entry on the holder lets its delete and edit listeners find it in
            // colors.
            holder.color = item;
            // The value paints the swatch and becomes hex text: %x of an opaque 0xffff8b40 gives
            // ffff8b40, and dropping the first two characters removes the alpha byte.
            int value = item.value;
            holder.colorView.setBackgroundColor(value);

            // Example output: #ff8b40
            String hex = "#" + String.format("%x", value).substring(2);

            holder.hexText.setText(hex);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses the item_color layout; the view type argument is not read.
            LayoutInflater inflater =
                    LayoutInflater.from(requireContext());
            View itemView = inflater.inflate(R.layout.item_color,
                    viewGroup, false);

            return new ColorViewHolder(itemView);
        }

    }

    /**
     * One row: swatch, hex label, and delete, edit and drag-handle controls, each wired to a
     * listener that holds this holder.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public TextView hexText;
        public PaletteColor color;
        public final PaletteEditorFragment fragment;

        /**
         * The lint suppression covers the touch listener on the drag handle, which never calls
         * performClick.
         */
        @SuppressLint("ClickableViewAccessibility")
        public ColorViewHolder(View itemView) {
            super(itemView);
            this.fragment = PaletteEditorFragment.this;

            colorView = itemView.findViewById(R.id.color);

            hexText = itemView.findViewById(R.id.color_hex_num);

            itemView.findViewById(R.id.delete).setOnClickListener(new DeleteColorClickListener(this));

            itemView.findViewById(R.id.edit).setOnClickListener(new EditColorClickListener(this));

            itemView.findViewById(R.id.drag).setOnTouchListener(new DragColorTouchListener(this));

        }

    }

}
