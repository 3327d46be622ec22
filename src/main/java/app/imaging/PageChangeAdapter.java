/*
 * Adapts ViewPager page changes to a single-method callback, so callers supply only the
 * page-selected handler.
 */
package app.imaging;

import androidx.viewpager.widget.ViewPager;

/**
 * Forwards onPageSelected. onPageScrolled and onPageScrollStateChanged are empty, so scroll and state events are
 * dropped.
 */
public class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    public final OnPageSelectedCallback listener;

    public PageChangeAdapter(OnPageSelectedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is the index of the newly selected page and is passed on unchanged.
        this.listener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Having a single method lets a lambda serve as the callback.
     */
    public interface OnPageSelectedCallback {
        void onPageSelected(int position);
    }
}
