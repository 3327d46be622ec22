package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import com.drawing.sketch.R;

/**
 * A dialog used to obtain a text
 */
public class TextInputDialog extends ResultDialogFragment{

    public static final int DEFAULT_INDEX = 0;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        // Inflate Layout
        View view = LayoutInflater.from(h()).inflate(R.layout.fragment_text_dialog,null);
        EditText textInput = view.findViewById(R.id.edit_text);
        // Set Previous Value
        textInput.setText(j.getString("text"));
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = view;
        params.o = 0;
        builder.c(R.string.ok , new TextInputOkListener(this , textInput));
        builder.b(R.string.cancel , new TextInputCancelListener(this));
        return builder.a();
    }
}
