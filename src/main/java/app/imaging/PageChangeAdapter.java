package app.imaging;

import f.d0.a.b;

/**
 * Forwards a(position) to onPageSelected. b and c are empty, so scroll and state events are
 * dropped.
 */
public class PageChangeAdapter implements b.i_2 {
    public final OnPageSelectedCallback listener;

    public PageChangeAdapter(OnPageSelectedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void a(int position) {
        this.listener.onPageSelected(position);
    }

    @Override
    public void b(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void c(int state) {}

    public interface OnPageSelectedCallback {
        void onPageSelected(int position);
    }
}
