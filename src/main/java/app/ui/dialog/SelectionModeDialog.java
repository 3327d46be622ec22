package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.drawing.sketch.R;

/**
 * A dialog used to select the selection mode
 */
public class SelectionModeDialog extends ResultDialogFragment{
    public static final int DEFAULT_INDEX = 0;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        // Inflate layout
        View layout = LayoutInflater.from(h())
                .inflate(R.layout.fragment_selection_mode_dialog,null);
        // replace mode option
        View replaceOption = layout.findViewById(R.id.replace);
        replaceOption.setOnClickListener(new SelectionReplaceClickListener(this));
        // add mode option
        View addOption = layout.findViewById(R.id.add);
        addOption.setOnClickListener(new SelectionAddClickListener(this));
        // remove mode option
        View removeOption = layout.findViewById(R.id.remove);
        removeOption.setOnClickListener(new SelectionRemoveClickListener(this));

        // Choosing replace, add or remove reports the mode at once. There are no OK or Cancel
        // buttons.
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = layout;
        params.o = 0;
        return builder.a();
    }

    /**
     * Sends RESULT_OK with "selection_mode" set to 0 (replace), 1 (add) or 2 (remove). H0(false,
     * false) is called only after the result is out.
     */
    public final void sendSelectionMode(int mode) {
        Intent intent = new Intent();
        intent.putExtra("selection_mode", mode);
        sendResult(Activity.RESULT_OK, intent);
        H0(false, false);
    }
}
