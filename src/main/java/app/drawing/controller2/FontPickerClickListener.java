/*
 * Opens a font dialog seeded with the current text style's font family and style. The dialog's
 * result goes to a font pick listener bound to the same text controller.
 */
package app.drawing.controller2;

import android.os.Bundle;
import android.view.View;

import app.model.layers.TextStyle;
import app.ui.dialog.FontDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class FontPickerClickListener implements View.OnClickListener {
    public final TextLayerController controller;

    public FontPickerClickListener(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        TextLayerController c = controller;
        TextStyle style = c.holder.value;
        Bundle bundle = new Bundle();
        bundle.putString("font_family", style.fontFamily);
        bundle.putString("font_style", style.fontStyle);
        FontDialog dialog = new FontDialog();
        dialog.setArguments(bundle);
        FontPickResultListener listener = new FontPickResultListener(c);
        // The controller must be started before its host is cast to reach the activity that shows
        // the dialog.
        c.assertStarted();
        ((DrawingActivity.NullLayerCallbacks) c.host).activity.showFragmentForResult(dialog, listener, null);
    }
}
