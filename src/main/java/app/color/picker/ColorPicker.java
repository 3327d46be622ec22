/*
 * Wires a color picker: a hex text field plus three pager pages (color space, custom palette,
 * material palette), each reporting picks into onColorSelected. onColorSelected is the single hub:
 * it stores the color, pushes it to every entry in pages, including the hex field, updates the
 * new-color swatch and forwards it to the ColorCallback. The constructor ends by selecting the old
 * color, or black when none is given, so the listener is called once before construction returns.
 */
package app.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.colorpicker.ColorPickerListener;
import app.colorpicker.ColorPickerPanel;
import app.colorpicker.palette.PalettePanel;
import app.colorpicker.presenter.ColorPickerPresenter;
import app.drawing.list.ViewListPagerAdapter;
import app.imaging.PageChangeAdapter;

import com.drawing.sketch.R;
import com.google.android.material.tabs.TabLayout;
import com.dalnono.sketchbook.drawing.color_picker.views.OldNewColorView;
import com.dalnono.sketchbook.drawing.color_picker.views.SBViewPager;

public class ColorPicker {
	public final OldNewColorView newOldView;
	public final SBViewPager viewPager;
	public final ColorCallback listener;

	public final ColorPickerListener[] pages;
	public int selectedColor;

	public ColorPicker(View v,
	                   boolean showAlpha,
	                   Integer oldColor,
	                   PageChangeAdapter.OnPageSelectedCallback pageChangeCallback,
	                   ColorCallback listener) {
		newOldView = v.findViewById(R.id.old_new_color_view);
		this.listener = listener;

		// The old swatch is only set when a color is supplied; a null oldColor leaves it
		// untouched.
		if (oldColor != null) newOldView.setOldColor(oldColor);

		EditText et = v.findViewById(R.id.color_edit_text);
		HexColorPage hexPage = new HexColorPage(et, showAlpha, this::onColorSelected);

		/* viewPager */
		viewPager = v.findViewById(R.id.view_pager);
		viewPager.addOnPageChangeListener(new PageChangeAdapter(pageChangeCallback));

		Context context = v.getContext();

		View palettePage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_custom_palette, null);
		PalettePanel palette = new PalettePanel(palettePage, this::onColorSelected);

		View materialPage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_material_palette, null);
		ColorPickerPresenter materialPresenter = new ColorPickerPresenter(materialPage, this::onColorSelected);

		View colorSpacePage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_color_space, null);
		ColorPickerPanel tabbedColorPicker = new ColorPickerPanel(colorSpacePage, viewPager, showAlpha, this::onColorSelected);

		// The array order need not match the pager, since hexPage is not a pager page; in this
		// class pages is read only by onColorSelected.
		pages = new ColorPickerListener[] { tabbedColorPicker, palette, materialPresenter, hexPage };

		ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(
				colorSpacePage,
				palettePage,
				materialPage
		);

		viewPager.setAdapter(viewListPagerAdapter);

		// Forces left-to-right layout so page and tab order stay the same under right-to-left
		// locales.
		viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		TabLayout tabs = v.findViewById(R.id.tab_layout);
		tabs.setupWithViewPager(viewPager);

		tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		int colorToSelect = oldColor != null ? oldColor : Color.BLACK;
		// Must run last, because it reads pages, newOldView and listener, all assigned above.
		onColorSelected(colorToSelect);
	}

	public final void onColorSelected(int color) {
		selectedColor = color;
		for (ColorPickerListener page : pages) {
			page.selectColor(selectedColor);
		}

		newOldView.setNewColor(selectedColor);
		listener.onColorSelected(selectedColor);
	}
}
