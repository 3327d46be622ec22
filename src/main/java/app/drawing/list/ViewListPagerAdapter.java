package app.drawing.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager over a fixed set of views. The page count is the number of views given.
 */
public class ViewListPagerAdapter extends PagerAdapter {

    public final View[] views;

    public ViewListPagerAdapter(View... views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        // The view itself is the page key, so isViewFromObject can compare by identity.
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getCount() {
        return views.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
    // The tab title of a page is its view's content description.
    @Override
    public CharSequence getPageTitle(int position) {
        return views[position].getContentDescription();
    }
}
