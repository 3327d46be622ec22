/*
 * Builds a font picker with a preview text and two spinners, one for style and one for family, and
 * each redraws the preview when its selection changes. The code treats style positions 0 to 3 and
 * family positions 0 to 3 as matching the argument strings and the strings FontDialogOkListener
 * sends back. So the order of R.array.font_style_array and R.array.font_family_array must match
 * those mappings. OK goes through FontDialogOkListener and Cancel through
 * FontDialogCancelListener, and both read this fragment's public spinner fields.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Lets the user pick a font family and style with a live preview. The current choice is read from
 * the "font_family" and "font_style" string arguments.
 */
public class FontDialog extends ResultDialogFragment{
    public static final int INITIAL_VALUE = 0;

    public TextView previewText;
    /**
     * FontDialogOkListener reads this field, and it stays null until onCreateDialog assigns it.
     */
    public AppCompatSpinner styleSpinner;
    public AppCompatSpinner fontFamilySpinner;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_font_dialog,null);
        // The preview is looked up first: the spinners' listeners use it as soon as a selection is set.
        previewText = view.findViewById(R.id.preview);
        previewText.setText(R.string.app_name);
        // set style Spinner adapter
        styleSpinner = view.findViewById(R.id.style_spinner);
        // The code maps the positions to styles as 0 normal, 1 bold, 2 italic and 3 bold italic.
        ArrayAdapter<CharSequence> styleSpinnerAdapter = ArrayAdapter.createFromResource(requireContext() , R.array.font_style_array,
                R.layout.support_simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleSpinnerAdapter);
        // set preview on selection
        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // change font style
                int selectedStyle = styleSpinner.getSelectedItemPosition();
                // The current face is reused, so a style change keeps the family that is shown.
                // Every position outside 0 to 2 falls through to BOLD_ITALIC.
                if (selectedStyle ==  0)
                    previewText.setTypeface(previewText.getTypeface() , Typeface.NORMAL);
                else if (selectedStyle ==  1)
                    previewText.setTypeface(previewText.getTypeface() , Typeface.BOLD);
                else if (selectedStyle ==  2)
                    previewText.setTypeface(previewText.getTypeface() , Typeface.ITALIC);
                else
                    previewText.setTypeface(previewText.getTypeface() , Typeface.BOLD_ITALIC);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // set spinner style value
        String fontStyle = requireArguments().getString("font_style");
        //noinspection ConstantConditions
        switch (fontStyle){
            case "normal":
                styleSpinner.setSelection(0);
                break;
            case "bold":
                styleSpinner.setSelection(1);
                break;
            case "italic":
                styleSpinner.setSelection(2);
                break;
            case "bold_italic":
                styleSpinner.setSelection(3);
                break;
            // An unknown style string leaves the spinner on its first item. A null "font_style"
            // has already thrown NullPointerException at the switch.
            default:
                break;
        }
        // set font family
        fontFamilySpinner = view.findViewById(R.id.font_family_spinner);
        // The family preview takes a platform face in the chosen style, whose positions equal the
        // Typeface style constants. Positions past 2 give SERIF.
        fontFamilySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // change font family
                int selectedFontFamily = fontFamilySpinner.getSelectedItemPosition();
                // Reading styleSpinner here keeps the chosen style when the family changes. For
                // example, family position 3 with style position 1 gives SERIF in BOLD, because
                // Typeface.BOLD is 1.
                if (selectedFontFamily ==  0)
                    previewText.setTypeface(Typeface.DEFAULT, styleSpinner.getSelectedItemPosition());
                else if (selectedFontFamily ==  1)
                    previewText.setTypeface(Typeface.MONOSPACE, styleSpinner.getSelectedItemPosition());
                else if (selectedFontFamily ==  2)
                    previewText.setTypeface(Typeface.SANS_SERIF, styleSpinner.getSelectedItemPosition());
                else
                    previewText.setTypeface(Typeface.SERIF, styleSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The code maps the positions to default, monospace, sans_serif and serif, in that order.
        ArrayAdapter<String> fontFamilyAdapter = new ArrayAdapter<String>(requireContext(),R.layout.support_simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.font_family_array));
        fontFamilySpinner.setAdapter(fontFamilyAdapter);
        // set spinner font family value
        String fontFamilyStr = requireArguments().getString("font_family");
        // A null "font_family" throws NullPointerException here, and an unknown string leaves
        // position 0, the default family.
        switch (fontFamilyStr){
            case "default":
                fontFamilySpinner.setSelection(0);
                break;
            case "monospace":
                fontFamilySpinner.setSelection(1);
                break;
            case "sans_serif":
                fontFamilySpinner.setSelection(2);
                break;
            case "serif":
                fontFamilySpinner.setSelection(3);
                break;
            default:
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(view);
        // The OK listener reads both spinners only when clicked, and the AlertDialog closes itself
        // after either button.
        builder.setPositiveButton(R.string.ok, new FontDialogOkListener(this));
        builder.setNegativeButton(R.string.cancel, new FontDialogCancelListener(this));
        return builder.create();
    }
}
