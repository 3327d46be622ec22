/*
 * Sends the edit box's current contents, which may be empty, as the "text" extra with RESULT_OK.
 * The box is read only when OK is clicked.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

public final class TextInputOkListener implements DialogInterface.OnClickListener {
    public final TextInputDialog textDialog;
    public final EditText textInput;

    public TextInputOkListener(TextInputDialog textDialog, EditText textInput) {
        this.textDialog = textDialog;
        this.textInput = textInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // toString() copies the Editable into a String, so later edits cannot change the value
        // that is sent.
        String text = textInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("text", text);
        textDialog.sendResult(Activity.RESULT_OK, intent);
    }
}
