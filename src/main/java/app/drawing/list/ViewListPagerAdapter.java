package app.drawing.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a fixed set of views. The page count is the number of views given.
 */
public class ViewListPagerAdapter extends f.d0.a.a {

    public final View[] views;

    public ViewListPagerAdapter(View... views) {
        this.views = views;
    }

    @Override
    public Object e(ViewGroup container, int position) {
        container.addView(views[position]);
        // The view itself is the page key, so f() can compare by identity.
        return views[position];
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int c() {
        return views.length;
    }
    @Override
    public boolean f(View view, Object object) {
        return (view == object);
    }
}
