package app.drawing.list;

import androidx.fragment.app.Fragment;

import app.core.storage.ImageRef;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over drawings that makes one fragment per drawing through the given factory.
 */
public class DrawingPagerAdapter extends FragmentStatePagerAdapter {
    public interface FragmentFactory {
        Fragment createFragment(ImageRef drawing);
    }

    public DrawingPagerAdapter(FragmentManager fm, FragmentFactory fragmentFactory) {
        // Only the current fragment is resumed
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentFactory = fragmentFactory;
    }

    public List<ImageRef> drawings = new ArrayList<>();
    public FragmentFactory fragmentFactory;

    @Override
    public int getCount() {
        return drawings.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.createFragment(drawings.get(position));
    }

    /**
     * This stores the caller's list itself, not a copy. Callbacks can therefore search
     * adapter.drawings and get the same indices as the list they passed.
     */
    public void setDrawings(List<ImageRef> drawings) {
        this.drawings = drawings;

        // Notify the pager's own observer, then all registered data set observers
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every page is recreated when the data changes
        return POSITION_NONE;
    }
}
