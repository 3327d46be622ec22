/*
 * Color picker variant for brush stamps: the same hex field and three color pages, plus a fourth
 * pager page driven by StepController, all funnel into onColorSelected(StampColor). Int-based
 * pages reach it through StampColorListener, which wraps the int in a StampColor. onColorSelected
 * stores the stamp and, only for single-color stamps, pushes its color to the pages and the
 * new-color swatch. Every stamp is forwarded to the StampColorCallback. Alpha is never offered
 * here.
 */
package app.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.colorpicker.ColorPickerListener;
import app.colorpicker.ColorPickerPanel;
import app.colorpicker.StepController;
import app.colorpicker.palette.PalettePanel;
import app.colorpicker.presenter.ColorPickerPresenter;
import app.drawing.list.ViewListPagerAdapter;
import app.imaging.PageChangeAdapter;

import com.drawing.sketch.R;
import com.google.android.material.tabs.TabLayout;
import com.dalnono.sketchbook.drawing.color_picker.views.OldNewColorView;
import com.dalnono.sketchbook.drawing.color_picker.views.SBViewPager;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

public class StampColorPicker {
	public final OldNewColorView oldNewView;
	public final SBViewPager viewPager;
	public final StampColorCallback listener;

	public final ColorPickerListener[] pages;
	public final StepController stampPage;
	public StampColor selectedStamp;

	public StampColorPicker(View v, StampColor stamp, PageChangeAdapter.OnPageSelectedCallback pageCallback, StampColorCallback listener) {
		oldNewView = v.findViewById(R.id.old_new_color_view);
		this.listener = listener;

		// Only single-color stamps have a color to show as the old swatch; other types, or a null
		// stamp, leave it unset.
		if (stamp != null && stamp.type == StampColor.TYPE_SINGLE_COLOR) {
			oldNewView.setOldColor(stamp.color);
		}

		EditText et = v.findViewById(R.id.color_edit_text);
		// Each page gets its own StampColorListener, and all of them target this picker.
		HexColorPage hexPage = new HexColorPage(et, false, new StampColorListener(this));

		/* viewPager */
		viewPager = v.findViewById(R.id.view_pager);
		viewPager.addOnPageChangeListener(new PageChangeAdapter(pageCallback));

		Context context = v.getContext();

		View palettePage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_custom_palette, null);
		PalettePanel palette = new PalettePanel(palettePage, new StampColorListener(this));

		View materialPage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_material_palette, null);
		ColorPickerPresenter materialPresenter = new ColorPickerPresenter(materialPage, new StampColorListener(this));

		View colorSpacePage = LayoutInflater.from(context).inflate(R.layout.color_picker_page_color_space, null);
		ColorPickerPanel tabbedColorPicker = new ColorPickerPanel(colorSpacePage, viewPager, false, new StampColorListener(this));

		View stampPageView = LayoutInflater.from(context).inflate(R.layout.color_picker_multi_color_stamp, null);
		stampPage = new StepController(stampPageView, this::onColorSelected);

		// stampPage is left out, so onColorSelected never pushes colors into it.
		pages = new ColorPickerListener[] { tabbedColorPicker, palette, materialPresenter, hexPage };

		ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(
				colorSpacePage,
				palettePage,
				materialPage,
				stampPageView
		);

		viewPager.setAdapter(viewListPagerAdapter);

		viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		TabLayout tabs = v.findViewById(R.id.tab_layout);
		tabs.setupWithViewPager(viewPager);

		tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		// A null stamp falls back to black, so onColorSelected never receives null.
		if (stamp != null) {
			onColorSelected(stamp);
		} else {
			onColorSelected(new StampColor(Color.BLACK));
		}
	}

	public final void onColorSelected(StampColor color) {
		selectedStamp = color;
		// Multi-color stamps skip the page and swatch updates and only reach the listener.
		if (selectedStamp.type == StampColor.TYPE_SINGLE_COLOR) {
			for (ColorPickerListener page : pages) {
				page.selectColor(selectedStamp.color);
			}

			oldNewView.setNewColor(selectedStamp.color);
		}
		// Runs for every stamp, including the initial one from the constructor.
		listener.onStampColorSelected(selectedStamp);
	}
}
