/*
 * Shows the drawing-tool palette with two sliders whose meaning follows the active tool, and
 * writes slider changes back into the current BrushManager. createView tags each tool button with
 * the index it stands for and highlights the one that matches selectedIndex. detectToolMode then
 * derives toolMode, and setupControls wires the sliders: size and opacity for a brush, tolerance
 * alone for the fill tool, and size and strength (flow) for smudge. The apply methods turn slider
 * progress into brush or fill values, redraw the preview and refresh the value labels.
 * AccessController greys out buttons inside premium containers until access is confirmed, and its
 * billing connection is closed in onDestroy.
 */
package app.drawing.tools;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.ColorMatrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.billing.AccessController;
import app.brush.BrushManager;
import app.brush.stroke.BrushState;
import app.drawing.render.FloatHolder;
import app.drawing.ui.PreviewRenderer;
import app.picker.dialog.PickerPresenter;
import app.ui.CoroutineUtils;
import app.ui.binding.SeekBarListener;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;

// функциональный компонент - перечень инструментов с настройками

public class DrawingToolsFragment extends PickerPresenter {
    /**
     * Chosen by detectToolMode; setupControls switches on it, so it must be set first.
     */
    public ToolMode toolMode;
    public SeekBar sizeSeekBar, opacitySeekBar;
    public TextView sizeValue, opacityValue;
    public TextView sizeTitle, opacityTitle;
    public View sizeContainer, opacityContainer;
    public View sizeDecrease, sizeIncrease;
    public View opacityDecrease, opacityIncrease;
    public PreviewRenderer previewHelper;
    /**
     * Indexed by the layout's tool_N ids; slot 3 is never filled, so every loop over the array
     * skips null entries.
     */
    public ImageView[] toolButtons = new ImageView[21];
    public AccessController accessController;

    /**
     * режим работы инструмента
     */
    public enum ToolMode {
        FILL_TOOL, SMUDGE, BRUSH
    }

    public DrawingToolsFragment(DialogFragment fragment) {
        super(fragment);
    }

    @Override
    public void initialize() {
        // проверить инициализацию
        if (getDrawingState() == null) {
            // host.dismiss() runs when no BrushManager is available; createView then returns the
            // layout without binding it.
            host.dismiss();
        }
        // Created even when dismissing, because onResume and onDestroy use it whether or not the
        // view was bound.
        accessController = new AccessController();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_drawing_tools, container, false);
        if (getDrawingState() == null) {
            return view;
        }
        sizeContainer = view.findViewById(R.id.seek_bar_container_0);
        sizeSeekBar = view.findViewById(R.id.seek_bar_0);
        sizeDecrease = view.findViewById(R.id.seek_bar_decrease_0);
        sizeIncrease = view.findViewById(R.id.seek_bar_increase_0);
        sizeTitle = view.findViewById(R.id.seek_bar_title_0);
        sizeValue = view.findViewById(R.id.seek_bar_value_0);

        opacityContainer = view.findViewById(R.id.seek_bar_container_1);
        opacitySeekBar = view.findViewById(R.id.seek_bar_1);
        opacityDecrease = view.findViewById(R.id.seek_bar_decrease_1);
        opacityIncrease = view.findViewById(R.id.seek_bar_increase_1);
        opacityTitle = view.findViewById(R.id.seek_bar_title_1);
        opacityValue = view.findViewById(R.id.seek_bar_value_1);
        // соопоставить элементы управления (кнопки) с действиями (таблица)
        toolButtons[0] = view.findViewById(R.id.tool_0);
        // Tag 1002 is the selectedIndex that detectToolMode treats as the fill tool. The other
        // buttons are tagged one below their slot, from 0 at tool_1 to 19 at tool_20, and no
        // button is tagged 2.
        toolButtons[0].setTag(1002);
        toolButtons[1] = view.findViewById(R.id.tool_1);
        toolButtons[1].setTag(0);
        toolButtons[2] = view.findViewById(R.id.tool_2);
        toolButtons[2].setTag(1);
        toolButtons[4] = view.findViewById(R.id.tool_4);
        toolButtons[4].setTag(3);
        toolButtons[5] = view.findViewById(R.id.tool_5);
        toolButtons[5].setTag(4);
        toolButtons[6] = view.findViewById(R.id.tool_6);
        toolButtons[6].setTag(5);
        toolButtons[7] = view.findViewById(R.id.tool_7);
        toolButtons[7].setTag(6);
        toolButtons[8] = view.findViewById(R.id.tool_8);
        toolButtons[8].setTag(7);
        toolButtons[9] = view.findViewById(R.id.tool_9);
        toolButtons[9].setTag(8);
        toolButtons[10] = view.findViewById(R.id.tool_10);
        toolButtons[10].setTag(9);
        toolButtons[11] = view.findViewById(R.id.tool_11);
        toolButtons[11].setTag(10);
        toolButtons[12] = view.findViewById(R.id.tool_12);
        toolButtons[12].setTag(11);
        toolButtons[13] = view.findViewById(R.id.tool_13);
        toolButtons[13].setTag(12);
        toolButtons[14] = view.findViewById(R.id.tool_14);
        toolButtons[14].setTag(13);
        toolButtons[15] = view.findViewById(R.id.tool_15);
        toolButtons[15].setTag(14);

        toolButtons[16] = view.findViewById(R.id.tool_16);
        toolButtons[16].setTag(15);
        toolButtons[17] = view.findViewById(R.id.tool_17);
        toolButtons[17].setTag(16);
        toolButtons[18] = view.findViewById(R.id.tool_18);
        toolButtons[18].setTag(17);
        toolButtons[19] = view.findViewById(R.id.tool_19);
        toolButtons[19].setTag(18);
        toolButtons[20] = view.findViewById(R.id.tool_20);
        toolButtons[20].setTag(19);

        // назначить слушателей событий
        for (ImageView toolButton: toolButtons) {
            if (toolButton != null) {
                toolButton.setOnClickListener(new PremiumCheckOnClick(this));
            }
        }
        // обновить превью
        ImageView previewTarget = view.findViewById(R.id.preview_view);
        BrushManager drawingState = getDrawingState();
        // The renderer gets the current BrushManager and the document's preview pool; every apply
        // method resets it after changing a value.
        previewHelper = new PreviewRenderer(drawingState,
                ((DrawingActivity) getActivity()).drawingDocument.previewPool, previewTarget);
        previewHelper.reset();
        // установить настройки для выбранного инструмента
        detectToolMode();
        // setupControls reads toolMode, so detectToolMode must run just before it.
        setupControls();

        applyPremiumFilter(accessController.hasAccess());
        applyPremiumFilter(accessController.hasAccess());
        // hasAccess() gives an answer at once; checkAccess takes applyPremiumFilter as the
        // callback for its checked result.
        accessController.checkAccess(this::applyPremiumFilter);

        return view;
    }

    /**
     * The hosts call this from their onDestroy (and onResume from theirs), so billing is let go
     * here.
     */
    @Override
    public void onDestroy() {
        accessController.getBilling().disconnect();
    }

    @Override
    public void onResume() {
        // Re-applies the greyscale filter on resume, since access may have changed while the host
        // was in the background.
        applyPremiumFilter(accessController.hasAccess());
        accessController.checkAccess(this::applyPremiumFilter);
    }

    //
    // Контроллер
    //

    public final BrushManager getDrawingState() {
        // Casts the host to DrawingActivity; getTool() may return null, which initialize and
        // createView check before anything else.
        return ((DrawingActivity) getActivity()).getTool();
    }

    /**
     * Maps the second slider's progress 0..90 to flow 0.1..1.0: for example, 40 gives (40+10)/100
     * = 0.5. Returns without any change when the brush has no stroke.
     */
    public final void applyFlow() {
        BrushState stroke = getDrawingState().stroke;
        if (stroke == null) {
            return;
        }

        float v = (opacitySeekBar.getProgress() + 10) / 100f;
        BrushConfig brushConfig = stroke.brushConfig;
        brushConfig.flow = v;
        if (CoroutineUtils.isOutOfRange(v, 0.1f, 1f)) {
            throw new RuntimeException();
        }
        previewHelper.reset();
        updateFlowText();
    }

    /**
     * Uses the same mapping as applyFlow but for opacity: progress 90 gives 1.0 and 0 gives 0.1.
     * The value is range-checked before it is stored.
     */
    public final void applyOpacity() {
        BrushState stroke = getDrawingState().stroke;
        if (stroke == null) {
            return;
        }

        BrushConfig brushConfig = stroke.brushConfig;
        float opacity = (opacitySeekBar.getProgress() + 10) / 100f;
        if (CoroutineUtils.isOutOfRange(opacity, 0.1f, 1f)) {
            throw new RuntimeException();
        }
        brushConfig.opacity = opacity;
        previewHelper.reset();
        updateOpacityText();
    }

    /**
     * Size is progress + 1, so with a max of stampWidth() - 1 it runs from 1 to stampWidth().
     * Expects a non-null stroke.
     */
    public final void applySize() {
        BrushState stroke = getDrawingState().stroke;
        BrushConfig brushConfig = stroke.brushConfig;
        brushConfig.size = sizeSeekBar.getProgress() + 1;

        // After the size changes, the stamp is rescaled and the texture and smudge buffers are
        // rebuilt before the preview redraws.
        stroke.scaleStamp();
        stroke.createTextureBuffer();
        stroke.createSmudgeBuffers();
        previewHelper.reset();
        updateSizeText();
    }

    public final void applyTolerance() {
        // Fill tolerance: progress 0..100 becomes 0..1 (for example, 35 gives 0.35) and is stored
        // in fillSettings.value; unlike the brush methods, it needs no stroke.
        float tolerance = sizeSeekBar.getProgress() / 100f;
        FloatHolder fillSettings = getDrawingState().fillSettings;
        if (CoroutineUtils.isOutOfRange(tolerance, 0f, 1f)) {
            throw new IllegalArgumentException();
        }
        fillSettings.value = tolerance;
        previewHelper.reset();
        updateToleranceText();
    }

    //
    // UI
    //

    public final void updateFlowText() {
        // Flow is shown in the second slider's label, which holds strength in smudge mode; the int
        // cast truncates the percentage.
        float flow = getDrawingState().stroke.brushConfig.flow;
        String flowText = getString(R.string.percentage, (int) (flow * 100));
        opacityValue.setText(flowText);
    }

    public final void updateOpacityText() {
        float opacity = getDrawingState().stroke.brushConfig.opacity;
        String opacityText = getString(R.string.percentage, (int) (opacity * 100));
        opacityValue.setText(opacityText);
    }

    public final void updateSizeText() {
        int strokeSize = getDrawingState().stroke.brushConfig.size;
        String text = getString(R.string.px, strokeSize);
        sizeValue.setText(text);
    }

    public final void updateToleranceText() {
        // Tolerance shares the first slider's label with size; the int cast truncates, so 0.355
        // shows as 35.
        int tolerance = (int) (getDrawingState().fillSettings.value * 100);
        String text = getString(R.string.percentage, tolerance);
        sizeValue.setText(text);
    }

    public final void applyPremiumFilter(boolean hasAccess) {
        // Saturation 0 yields a greyscale filter, built once per call and shared by every affected
        // button.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        android.graphics.ColorMatrixColorFilter filter =
                new android.graphics.ColorMatrixColorFilter(matrix);
        for (ImageView toolButton: toolButtons) {
            if (toolButton != null) {
                ViewParent parent = toolButton.getParent();

                // Only buttons whose parent view is tagged "premium" are changed: greyscale
                // without access, no filter with access.
                if ("premium".equals(((View) parent).getTag())) {
                    toolButton.setColorFilter(hasAccess ? null : filter);
                }
            }
        }
    }

    public final void detectToolMode() {
        final BrushManager drawingState = getDrawingState();

        final int selectedIndex = drawingState.selectedIndex;
        // 1002 is the fill button's tag. For any other index the stroke's type is read, so the
        // stroke must be non-null there.
        if (selectedIndex == 1002) {
            toolMode = ToolMode.FILL_TOOL;
        } else if (drawingState.stroke.brushConfig.type.equals("smudge")) {
            toolMode = ToolMode.SMUDGE;
        } else {
            toolMode = ToolMode.BRUSH;
        }
    }

    public final void setupControls() {
        // состояние кнопок отображения
        int selectedIndex = getDrawingState().selectedIndex;
        for (ImageView toolButton: toolButtons) {
            if (toolButton != null) {
                // The background goes on the parent, which must be a FrameLayout, and only the
                // button whose integer tag equals selectedIndex is highlighted.
                FrameLayout parent = (FrameLayout) toolButton.getParent();

                if ((int) toolButton.getTag() == selectedIndex) {
                    parent.setBackgroundResource(R.color.selectedDrawingToolColor);
                } else {
                    parent.setBackgroundResource(R.color.unselectedDrawingToolColor);
                }
            }
        }
        // A null toolMode would throw NullPointerException in this switch; each mode rebinds the
        // listeners and ranges of both sliders.
        switch (toolMode) {
            case BRUSH:
                sizeContainer.setVisibility(View.VISIBLE);
                // Listeners are attached before setProgress, so the programmatic change raises
                // onProgressChanged with fromUser false whenever the value differs.
                sizeSeekBar.setOnSeekBarChangeListener(
                        new SeekBarListener(new ApplySizeOnProgressChange(this))
                );
                BrushState stroke = getDrawingState().stroke;
                // setMax comes before setProgress because SeekBar clamps progress to the current
                // max.
                sizeSeekBar.setMax(stroke.stampWidth() - 1);
                sizeTitle.setText(R.string.size);
                sizeDecrease.setOnClickListener(new DecrementSizeOnClick(this));
                sizeIncrease.setOnClickListener(new IncrementSizeOnClick(this));
                updateSizeText();
                BrushConfig brushConfig = getDrawingState().stroke.brushConfig;
                sizeSeekBar.setProgress(brushConfig.size - 1);

                opacityContainer.setVisibility(View.VISIBLE);
                opacitySeekBar.setOnSeekBarChangeListener(
                        new SeekBarListener(new RefreshSecondaryOnProgressChange(this))
                );
                // прогресс 0..90 соответствует 10%..100%
                opacitySeekBar.setMax(90);
                opacityTitle.setText(R.string.opacity);
                opacityDecrease.setOnClickListener(new DecrementSecondaryOnClick(this));
                opacityIncrease.setOnClickListener(new IncrementSecondaryAndUpdateOnClick(this));
                BrushConfig brushConfigForOpacity = getDrawingState().stroke.brushConfig;
                // The inverse of applyOpacity: opacity 0.5 gives (int) 50 - 10 = 40, and the int
                // cast truncates.
                int opacityProgress = (int) (brushConfigForOpacity.opacity * 100) - 10;
                opacitySeekBar.setProgress(opacityProgress);
                updateOpacityText();
                break;
            case FILL_TOOL:
                sizeContainer.setVisibility(View.VISIBLE);
                sizeSeekBar.setOnSeekBarChangeListener(
                        new SeekBarListener(new RefreshOnProgressChange(this))
                );
                // Tolerance uses the full 0..100 range, matching the /100 in applyTolerance; for
                // example, a value of 0.35 sets progress 35.
                sizeSeekBar.setMax(100);
                sizeTitle.setText(R.string.tolerance);
                sizeDecrease.setOnClickListener(new DecrementAndRefreshOnClick(this));
                sizeIncrease.setOnClickListener(new IncrementAndRefreshOnClick(this));
                updateToleranceText();
                int toleranceProgress = (int) (getDrawingState().fillSettings.value * 100);
                sizeSeekBar.setProgress(toleranceProgress);

                // The fill tool has no second setting, so the opacity row is taken out of the
                // layout with GONE.
                opacityContainer.setVisibility(View.GONE);
                break;
            case SMUDGE:
                sizeContainer.setVisibility(View.VISIBLE);
                sizeSeekBar.setOnSeekBarChangeListener(
                        new SeekBarListener(new UpdateOnProgressChange(this))
                );
                BrushState strokeForSmudge = getDrawingState().stroke;
                // Same size range as a brush: progress 0..stampWidth()-1 maps to 1..stampWidth()
                // pixels.
                sizeSeekBar.setMax(strokeForSmudge.stampWidth() - 1);
                sizeTitle.setText(R.string.size);
                sizeDecrease.setOnClickListener(new DecrementAndUpdateOnClick(this));
                sizeIncrease.setOnClickListener(new IncrementAndUpdateOnClick(this));
                updateSizeText();
                BrushConfig brushConfigForSmudgeSize = getDrawingState().stroke.brushConfig;
                sizeSeekBar.setProgress(brushConfigForSmudgeSize.size - 1);

                opacityContainer.setVisibility(View.VISIBLE);
                opacitySeekBar.setOnSeekBarChangeListener(
                        new SeekBarListener(new UpdateButtonsOnProgressChange(this))
                );
                // прогресс 0..90 соответствует 10%..100%
                opacitySeekBar.setMax(90);
                // In smudge mode the second slider edits flow, labelled as strength, with the same
                // 10% offset as opacity.
                opacityTitle.setText(R.string.strength);
                opacityDecrease.setOnClickListener(new DecrementAndUpdateButtonsOnClick(this));
                opacityIncrease.setOnClickListener(new IncrementSecondaryOnClick(this));
                BrushConfig smudgeBrushConfig = getDrawingState().stroke.brushConfig;
                // Flow 0.5 gives progress 40, the inverse of applyFlow.
                int smudgeOpacityProgress = (int) (smudgeBrushConfig.flow * 100) - 10;
                opacitySeekBar.setProgress(smudgeOpacityProgress);
                updateFlowText();
                break;
            default:
                // Not reached with the three current ToolMode values; otherwise the case is
                // reported to Firebase Crashlytics and no slider is configured.
                FirebaseCrashlytics.getInstance().recordException(new Exception(""));
                break;
        }
    }
}
