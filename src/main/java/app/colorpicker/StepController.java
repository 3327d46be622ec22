/*
 * Keeps a gradient step from 0 to 20 on a seek bar in tenths, restoring it from shared preferences
 * when built. The seek bar listener, the plus and minus buttons and the multi-color view all end
 * in applyStampColor, which sends the host a 360-hue StampColor at the current step; all but the
 * multi-color view also refresh the label.
 */
package app.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.color.picker.StampColorCallback;
import app.ui.binding.SeekBarListener;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.general.SBApplication;

// Controller of the gradient step panel of the color picker dialog.
public class StepController {

    public final StampColorCallback host;
    public TextView valueText;
    public SeekBar seekBar;

    public StepController(View view, StampColorCallback host) {
        this.host = host;

        SeekBarListener.ProgressCallback progressCallback = new StepSeekBarListener(this);
        SeekBarListener seekBarListener = new SeekBarListener(progressCallback);
        seekBar = view.findViewById(R.id.step_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The default step is the one_dp dimension in pixels, so it scales with screen density; a
        // stored gradient_step overrides it, then is clamped to 0..20.
        float defaultStep = SBApplication.getContext().getResources().getDimension(R.dimen.one_dp);
        Context context = SBApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        float savedStep = sharedPreferences.getFloat("gradient_step", defaultStep);
        float step = Math.min(Math.max(savedStep, 0), 20);

        // Progress holds tenths: a step of 2.5 becomes 25, and anything past tenths is truncated,
        // so 2.57 also gives 25.
        seekBar.setProgress((int) (step * 10));

        valueText = view.findViewById(R.id.step_value);

        // Runs after valueText is found, since updateStepLabel writes into it.
        updateStepLabel();

        view.findViewById(R.id.increase_step).setOnClickListener(new IncreaseStepClickListener(this));
        view.findViewById(R.id.decrease_step).setOnClickListener(new DecreaseStepClickListener(this));

        view.findViewById(R.id.multi_color_view).setOnClickListener(new MultiColorClickListener(this));
    }

    public final float getStep() {
        // Converts tenths back to a step: progress 25 gives 2.5.
        return seekBar.getProgress() / 10f;
    }

    public final void applyStampColor() {
        // One fully saturated, full-brightness color per hue degree, index 0 red through 359,
        // rebuilt on each call.
        int[] colors = new int[360];
        float[] hsv = new float[]{0f, 1f, 1f};
        for (int i = 0; i < 360; i++) {
            hsv[0] = i;
            colors[i] = Color.HSVToColor(hsv);
        }

        float step = getStep();
        StampColor stampColor = new StampColor(colors, step);

        host.onStampColorSelected(stampColor);
    }

    public final void updateStepLabel() {
        float value = getStep();

        Resources resources = valueText.getResources();

        // The px_float resource formats the float step into the label text.
        String label = resources.getString(R.string.px_float, value);

        valueText.setText(label);
    }

}
