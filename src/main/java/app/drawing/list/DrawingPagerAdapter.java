package app.drawing.list;

import androidx.fragment.app.Fragment;

import app.core.storage.ImageRef;

import f.n.b.r;
import f.n.b.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over drawings that makes one fragment per drawing through the given factory.
 */
public class DrawingPagerAdapter extends y {
    public interface FragmentFactory {
        Fragment createFragment(ImageRef drawing);
    }

    public DrawingPagerAdapter(r fm, FragmentFactory fragmentFactory) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.fragmentFactory = fragmentFactory;
    }

    public List<ImageRef> drawings = new ArrayList<>();
    public FragmentFactory fragmentFactory;

    @Override
    public int c() {
        return drawings.size();
    }

    /**
     * This stores the caller's list itself, not a copy. Callbacks can therefore search
     * pagerAdapter.drawings and get the same indices as the list they passed.
     */
    public void setDrawings(List<ImageRef> drawings) {
        this.drawings = drawings;

        // Notify the pager's own observer, then all registered data set observers
        synchronized (this) {
            if (b_3 != null) {
                b_3.onChanged();
            }
        }
        a_4.notifyChanged();
    }

    @Override
    public int d(Object object) {
        // POSITION_NONE: every page is recreated when the data changes
        return -2;
    }
}
