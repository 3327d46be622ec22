package app.core.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import com.drawing.sketch.R;

/**
 * Confirms deletion. OK deletes the ids in drawing_ids; cancel does nothing.
 */
public class DeleteConfirmDialog extends f.n.b.c_2 {
    public static final int REQUEST_CODE = 0;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = null;
        params.o = R.layout.fragment_confirm_deletion_dialog;
        builder.c(R.string.ok, new DeleteConfirmListener(this));
        builder.b(R.string.cancel, null);
        return builder.a();
    }
}
