/*
 * Reads FontDialog's two spinner positions and turns them back into the strings FontDialog accepts
 * as arguments. It sends them as the "font_family" and "font_style" extras with RESULT_OK.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class FontDialogOkListener implements DialogInterface.OnClickListener{
    public final FontDialog fontDialog;

    public FontDialogOkListener(FontDialog fontDialog) {
        this.fontDialog = fontDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fontFamily;
        int selectedFontFamily = fontDialog.fontFamilySpinner.getSelectedItemPosition();
        // Positions 0 to 2 name a family, and any other value, including -1 when nothing is
        // selected, becomes "serif".
        if (selectedFontFamily ==  0)
            fontFamily = "default";
        else if (selectedFontFamily ==  1)
            fontFamily = "monospace";
        else if (selectedFontFamily ==  2)
            fontFamily = "sans_serif";
        else
            fontFamily = "serif";
        String fontStyle;
        int selectedFontStyle = fontDialog.styleSpinner.getSelectedItemPosition();
        // As with the family, position 3 or any unmatched value, including -1, gives
        // "bold_italic".
        if (selectedFontStyle ==  0)
            fontStyle = "normal";
        else if (selectedFontStyle ==  1)
            fontStyle = "bold";
        else if (selectedFontStyle ==  2)
            fontStyle = "italic";
        else
            fontStyle = "bold_italic";
        Intent intent = new Intent();
        intent.putExtra("font_family" , fontFamily);
        intent.putExtra("font_style" , fontStyle);
        fontDialog.sendResult(Activity.RESULT_OK , intent);
    }
}
