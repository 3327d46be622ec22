/*
 * Supplies a new PaletteEditorFragment through the createFragment override of
 * SingleFragmentActivity, so the activity hosts that one fragment.
 */
package com.dalnono.sketchbook.drawing.color_picker.pages.custom_palette.editor

import androidx.fragment.app.Fragment
import app.colorpicker.palette.editor.PaletteEditorFragment
import app.fragment.SingleFragmentActivity

/**
 * Screen of the custom palette editor, opened by the palette page's edit button.
 */
class PaletteEditorActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return PaletteEditorFragment()
    }
}
