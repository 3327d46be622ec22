/*
 * Builds the color picker dialog's content and reports its outcome through the base presenter's
 * deliverResult. createView inflates the layout and wires the pick-from-screen and pin buttons. It
 * then builds a ColorPicker whose page changes refresh the pin icon and whose picks go to a
 * forwarding callback, and opens the remembered page. Pause and resume are passed to each picker
 * page, and on dismissal the selected color is delivered unless a result was already sent.
 * pickerView and pinButton are assigned only in createView, and the lifecycle methods dereference
 * them without checks.
 */
package app.picker.color;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.color.picker.ColorCallback;
import app.color.picker.ColorPicker;
import app.colorpicker.ColorPickerListener;
import app.core.storage.AppPrefs;
import app.imaging.PageChangeAdapter;
import app.picker.dialog.PickerPresenter;

import com.drawing.sketch.R;

public class ColorPickerPresenter extends PickerPresenter {

    /**
     * Holds the pinned page number that createView opens and updatePinIcon compares against.
     */
    public final AppPrefs pagePreferences = new AppPrefs();
    public ImageView pinButton;
    public ColorPicker pickerView;
    /**
     * Set once a result has been delivered, so that dismissal does not deliver a second one.
     */
    public boolean resultSent = false;

    public ColorPickerPresenter(DialogFragment host) {
        super(host);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        LayoutInflater contextualInflater = LayoutInflater.from(getContext());
        View root = contextualInflater.inflate(R.layout.fragment_color_picker, null);

        View pickFromScreenBtn = root.findViewById(R.id.pick_pixel);
        // INVISIBLE keeps the button's layout space; the click listener below is still attached.
        if (host.requireArguments().getBoolean("hide_pick_pixel")) {
            pickFromScreenBtn.setVisibility(View.INVISIBLE);
        }

        pickFromScreenBtn.setOnClickListener(this::onPickFromScreenClick);

        pinButton = root.findViewById(R.id.pin_current_page);

        pinButton.setOnClickListener(new SavePageClickListener(this));

        PageChangeAdapter.OnPageSelectedCallback pageChangeListener = new PageChangeRefresher(this);

        Bundle args = host.requireArguments();
        boolean hasAlpha = args.getBoolean("alpha", false);
        // When the key is absent, oldColor stays null rather than becoming 0.
        Integer oldColor = args.containsKey("old_color")
            ? args.getInt("old_color") : null;

        ColorCallback callback = new ForwardingListener(this);

        pickerView = new ColorPicker(root, hasAlpha, oldColor, pageChangeListener, callback);

        // Open the pinned page, clamped to the available pages.
        int page = pagePreferences.getDefaultColorPickerPage(2);
        if (page < 0) {
            page = 0;
        }

        // Example: with three pages, a stored page of 5 is lowered to 2, and a stored page of -1
        // was already raised to 0.
        int count = pickerView.viewPager.getAdapter().getCount();
        if (page >= count) {
            page = count - 1;
        }

        pickerView.viewPager.setCurrentItem(page);

        // Sets the pin icon for the page just opened; later page changes refresh it through
        // PageChangeRefresher.
        updatePinIcon();
        return root;
    }

    @Override
    public void onPause() {
        for (ColorPickerListener page : pickerView.pages) {
            page.onPause();
        }
    }

    @Override
    public void onDismissed() {
        // resultSent keeps the result to at most one per dialog, whether it came from here or from
        // screen picking.
        if (!resultSent) {
            Intent data = new Intent();
            // selectedColor is read at dismissal, so it is whatever the picker holds when the
            // dialog closes.
            data.putExtra("selected_color", pickerView.selectedColor);
            super.deliverResult(Activity.RESULT_OK, data);
            resultSent = true;
        }
    }

    @Override
    public void onResume() {
        for (ColorPickerListener page : pickerView.pages) {
            page.onResume();
        }
    }

    public void onPickFromScreenClick(View button) {
        // Reports a request to pick from the screen in place of a color.
        Intent data = new Intent();
        data.putExtra("pick_color_from_screen", true);
        super.deliverResult(Activity.RESULT_OK, data);
        // resultSent must be set before dismiss, because dismissing the host leads to onDismissed,
        // which would otherwise send the color too.
        resultSent = true;
        host.dismiss();
    }

    /**
     * Shows the filled pin when the current page equals the stored default page, and the outline
     * pin otherwise; called after page changes and after saving.
     */
    public final void updatePinIcon() {
        int currentPage = pickerView.viewPager.getCurrentItem();
        if (pagePreferences.getDefaultColorPickerPage(2) == currentPage) {
            pinButton.setImageResource(R.drawable.ic_pin_black_24);
        } else {
            pinButton.setImageResource(R.drawable.ic_pin_outline_black_24);
        }
    }
}
