/*
 * Moves the picker pager to the page after the current one with a smooth scroll when the swap
 * button is tapped.
 */
package app.colorpicker;

import android.view.View;

public final class SwapButtonClickListener implements View.OnClickListener {
    public final ColorPickerPanel panel;

    public SwapButtonClickListener(ColorPickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        int nextItem = panel.viewPager.getCurrentItem() + 1;
        panel.viewPager.setCurrentItem(nextItem, true);
    }
}
