/*
 * Opens PaletteEditorActivity from the tapped view's context when the edit-colors button is
 * pressed; PalettePanel rereads the custom palette in its onResume.
 */
package app.colorpicker.palette;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalnono.sketchbook.drawing.color_picker.pages.custom_palette.editor.PaletteEditorActivity;

public final class EditColorsClickListener implements View.OnClickListener {
    public final PalettePanel panel;

    public EditColorsClickListener(PalettePanel palettePanel) {
        this.panel = palettePanel;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = v.getContext();
        ctx.startActivity(new Intent(ctx, PaletteEditorActivity.class));
    }
}
