/*
 * Shows the stamp colour picker for the current brush and reports the result to the host with
 * deliverResult. createView wires up the picker, a live brush preview and the pin button, then
 * opens the pinned page, clamped to the pager's range. StampColorSelectionHandler writes each
 * chosen colour straight into the brush. On dismissal the selected stamp is sent, unless a
 * pick-from-screen request has already gone out. onPause and onResume forward to every page, and
 * onPause also saves the stamp page's gradient step.
 */
package app.drawing.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.brush.BrushManager;
import app.color.picker.StampColorPicker;
import app.colorpicker.ColorPickerListener;
import app.colorpicker.StepController;
import app.core.storage.AppPrefs;
import app.drawing.ui.PreviewRenderer;
import app.picker.dialog.PickerPresenter;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.general.SBApplication;

public class StampColorPickerFragment extends PickerPresenter {
    public static final String SELECTED_COLOR = "selected_color";
    // это предпросмотр
    public PreviewRenderer previewHelper;
    /**
     * Holds the pinned page: PickerPageSaveListener writes to its prefs, and updatePinState reads
     * it through getDefaultColorPickerPage.
     */
    public final AppPrefs pagePreferences = new AppPrefs();
    public ImageView pinButton;
    public StampColorPicker picker;
    // событие отправлено
    public boolean resultSent = false;

    public StampColorPickerFragment(DialogFragment fragment) {
        super(fragment);
    }

    @Override
    public void initialize() {
        // The cast expects the host activity to be a DrawingActivity; any other host throws
        // ClassCastException here.
        DrawingActivity activity = (DrawingActivity) getActivity();
        if (activity.getTool() == null) {
            // host.dismiss() is called when there is no tool; createView then returns the layout
            // without binding it.
            host.dismiss();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_stamp_color_picker, container, false);
        BrushManager state = ((DrawingActivity) getActivity()).getTool();
        // Without state the layout is returned unbound and picker stays null, which onPause and
        // onResume check for.
        if (state == null) {
            return view;
        }

        // назначить слушателей событий
        View pickPixel = view.findViewById(R.id.pick_pixel);
        pickPixel.setOnClickListener(this::onPickPixelClicked);
        pinButton = view.findViewById(R.id.pin_current_page);
        pinButton.setOnClickListener(new PickerPageSaveListener(this));
        ImageView previewTarget = view.findViewById(R.id.preview_view);
        // The preview is built before the picker because StampColorSelectionHandler resets
        // previewHelper whenever a colour is picked.
        previewHelper = new PreviewRenderer(state,
                ((DrawingActivity) getActivity()).drawingDocument.previewPool, previewTarget);
        previewHelper.reset();
        final StampColor previousStampColor = state.color;
        picker = new StampColorPicker(
                view,
                previousStampColor,
                new ColorPagerListener(this),
                new StampColorSelectionHandler(this, state)
        );
        // загрузить страницу отображения
        // страница на которой пользователь сохранил выбор
        int defaultPageFromPrefs = pagePreferences.getDefaultColorPickerPage(2);
        // A negative stored page falls back to page 0.
        int selectedPage = defaultPageFromPrefs >= 0 ? defaultPageFromPrefs : 0;
        int pagesSize = picker.viewPager.getAdapter().getCount();
        // A stored page past the adapter is clamped to the last one: for example, a stored 5 with
        // 4 pages opens page 3.
        if (selectedPage >= pagesSize) {
            selectedPage = pagesSize - 1;
        }
        picker.viewPager.setCurrentItem(selectedPage);
        // Called directly so the pin icon matches the opening page even if no page-selected event
        // is raised for it.
        updatePinState();
        return view;
    }

    @Override
    public void onPause() {
        if (picker != null) {
            for (ColorPickerListener page : picker.pages) {
                page.onPause();
            }
            StepController stepController = picker.stampPage;
            Context context = SBApplication.getContext();
            // The file name is the package name plus "_preferences", the name Android uses for
            // default shared preferences; the step is stored under "gradient_step".
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            float gradientStep = stepController.getStep();
            sharedPreferences.edit().putFloat("gradient_step", gradientStep).apply();
        }
    }

    @Override
    public void onDismissed() {
        if (resultSent) {
            resultSent = true;
            return;
        }

        Intent intent = new Intent();
        // Sends the picker's selectedStamp with RESULT_OK under SELECTED_COLOR; reading picker
        // here expects createView to have bound it.
        intent.putExtra(SELECTED_COLOR, picker.selectedStamp);
        super.deliverResult(Activity.RESULT_OK, intent);
        resultSent = true;
    }

    @Override
    public void onResume() {
        if (picker != null) {
            for (ColorPickerListener page : picker.pages) {
                page.onResume();
            }
        }
    }

    //
    // События Активити
    //

    public void onPickPixelClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("pick_color_from_screen", true);
        super.deliverResult(Activity.RESULT_OK, intent);
        // resultSent is set before host.dismiss() so that onDismissed, if it runs afterwards,
        // skips sending the selected colour.
        resultSent = true;
        host.dismiss();
    }

    //
    // UI
    //

    public final void updatePinState() {
        // Expects createView to have bound picker and pinButton; the icon is filled when the
        // current page equals the pinned one and outlined otherwise.
        int currentPage = picker.viewPager.getCurrentItem();

        // страницу 3 закрепить нельзя
        if (currentPage == 3) {
            pinButton.setVisibility(View.INVISIBLE);
            return;
        }
        int pinnedPage = pagePreferences.getDefaultColorPickerPage(2);

        if (pinnedPage == currentPage) {
            pinButton.setImageResource(R.drawable.ic_pin_black_24);
        } else {
            pinButton.setImageResource(R.drawable.ic_pin_outline_black_24);
        }
        pinButton.setVisibility(View.VISIBLE);
    }
}
