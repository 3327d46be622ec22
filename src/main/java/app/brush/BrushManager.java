/*
 * Holds the live brush-tool state: twenty-four brush configuration slots, the current BrushState
 * built from one slot, the selected index and icon, the stamp color and the fill tolerance. The
 * constructor fills slots 0 through 19 with built-in defaults. Any entry saved in
 * brush_config.json under the same index replaces a default through BrushConfigStore. The
 * constructor then loads the color and the tolerance, and finally selects slot 3, so stroke is
 * ready once construction returns.
 */
package app.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.brush.stroke.BrushConfigStore;
import app.brush.stroke.BrushState;
import app.drawing.render.FloatHolder;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;
import com.dalnono.sketchbook.general.SBApplication;

/**
 * مدل داده‌ای (Data Model) برای مدیریت پارامترهای ابزار براش و سطل رنگ.
 *
 * این کلاس وضعیت‌ بخش‌هایی  مانند:
 * ۱. **تنظیمات فعلی براش:** شاخص (`selectedIndex`)، شیء `BrushState`، و آیکون فعال.
 * ۲. **مجموعه کانفیگ‌ها:** آرایه‌ای از تنظیمات پایه برای ابزارهای مختلف (پاک‌کن، قلم، مداد، اسپری، و...).
 * ۳. **تنظیمات رنگ:** شیء `StampColor` برای ذخیره رنگ فعلی.
 * ۴. **تنظیمات سطل رنگ:** تلورانس سطل رنگ (tolerance).
 *
 * این کلاس شامل منطق بارگذاری تلورانس سطل رنگ از SharedPreferences است.
 */
public class BrushManager {
    /**
     * Brush state for the selected slot, rebuilt by every selectBrush call; it is null after index
     * 1002 is selected, so readers must check it.
     */
    public BrushState stroke;
    public StampColor color;
    public Drawable icon;
    /**
     * Fill tolerance; the constructor stores the saved value, which must lie in 0 to 1 and
     * defaults to 0.2 when nothing is saved.
     */
    public final FloatHolder fillSettings = new FloatHolder();
    /**
     * Sized for 24 slots, but the constructor fills only indices 0 through 19; the rest stay null.
     */
    public final BrushConfig[] configs;
    public int selectedIndex;
    
    public BrushManager() {
        // Reads brush_config.json once for this constructor; its entries override the defaults
        // below by matching index.
        BrushConfigStore global = new BrushConfigStore();
        configs = new BrushConfig[24];
        // A fresh BrushConfig is created before each slot so that no two slots share one object;
        // reusing one instance would make every slot alias the last settings written.
        BrushConfig config = new BrushConfig();
        config.type = "eraser";
        config.spacing = 0.06F;
        config.stampID = "stamp_58_circle";
        config.size = 8;
        // getConfig returns the saved entry for key 0 when one exists, otherwise this default, so
        // a saved entry replaces the whole object rather than single fields.
        configs[0] = global.getConfig(0, config);
        config = new BrushConfig();
        config.type = "eraser";
        config.spacing = 0.15F;
        config.stampID = "stamp_7";
        config.size = 16;
        config.flow = 0.25F;
        configs[1] = global.getConfig(1, config);
        config = new BrushConfig();
        config.type = "smudge";
        config.spacing = 0.05F;
        config.flow = 0.1F;
        config.stampID = "stamp_16";
        config.size = 80;
        configs[2] = global.getConfig(2, config);
        config = new BrushConfig();
        // No type is set, so this slot keeps BrushConfig's default type; it is the slot selected
        // at start-up.
        config.spacing = 0.06F;
        config.stampID = "stamp_58_circle";
        config.size = 8;
        configs[3] = global.getConfig(3, config);
        config = new BrushConfig();
        config.type = "glow";
        config.size = 14;
        config.spacing = 0.1F;
        config.stampID = "stamp_7";
        configs[4] = global.getConfig(4, config);
        config = new BrushConfig();
        config.size = 12;
        config.spacing = 0.15F;
        config.flow = 0.2F;
        config.stampID = "stamp_22_marker";
        config.flowSpeedSensitivity = -1.0F;
        configs[5] = global.getConfig(5, config);
        config = new BrushConfig();
        config.size = 12;
        config.spacing = 0.04F;
        config.stampID = "stamp_59_calligraphy";
        configs[6] = global.getConfig(6, config);
        config = new BrushConfig();
        config.size = 6;
        config.stampID = "stamp_2_pencil";
        config.spacing = 0.15F;
        config.rotationRandomness = 1.0F;
        configs[7] = global.getConfig(7, config);
        config = new BrushConfig();
        config.size = 12;
        config.stampID = "stamp_3_pencil";
        config.spacing = 0.15F;
        config.rotationRandomness = 1.0F;
        config.flowSpeedSensitivity = 1.0F;
        configs[8] = global.getConfig(8, config);
        config = new BrushConfig();
        config.size = 12;
        config.spacing = 0.18F;
        config.rotationRandomness = 1.0F;
        config.stampID = "stamp_5_crayon";
        config.flowSpeedSensitivity = 1.0F;
        configs[9] = global.getConfig(9, config);
        config = new BrushConfig();
        config.size = 12;
        config.spacing = 0.15F;
        config.stampID = "stamp_14";
        config.textureMode = "stroke";
        config.textureID = "texture_8";
        configs[10] = global.getConfig(10, config);
        config = new BrushConfig();
        config.size = 64;
        config.spacing = 0.15F;
        config.flow = 0.5F;
        config.stampID = "stamp_0_can";
        config.rotationRandomness = 1.0F;
        config.flowSpeedSensitivity = -1.0F;
        configs[11] = global.getConfig(11, config);
        config = new BrushConfig();
        config.size = 64;
        config.spacing = 0.2F;
        config.flow = 0.75F;
        config.stampID = "stamp_1_can";
        config.rotationRandomness = 1.0F;
        configs[12] = global.getConfig(12, config);
        config = new BrushConfig();
        config.size = 64;
        config.spacing = 0.15F;
        config.stampID = "stamp_8_airbrush";
        config.sizeRandomness = 0.15F;
        config.flowRandomness = 0.2F;
        config.rotationRandomness = 1.0F;
        configs[13] = global.getConfig(13, config);
        config = new BrushConfig();
        config.size = 64;
        config.spacing = 0.15F;
        config.stampID = "stamp_11_water_brush";
        config.rotationRandomness = 1.0F;
        config.flow = 0.3F;
        config.textureMode = "stroke";
        config.textureID = "texture_2";
        config.sizeRandomness = 0.15F;
        config.flowRandomness = 0.2F;
        configs[14] = global.getConfig(14, config);
        config = new BrushConfig();
        config.size = 16;
        config.spacing = 0.1F;
        config.stampID = "stamp_7";
        configs[15] = global.getConfig(15, config);
        config = new BrushConfig();
        config.size = 32;
        config.spacing = 0.1F;
        config.stampID = "stamp_4";
        config.rotationRandomness = 1.0F;
        configs[16] = global.getConfig(16, config);
        config = new BrushConfig();
        config.size = 48;
        config.spacing = 0.15F;
        config.flow = 0.5F;
        config.stampID = "stamp_19";
        config.textureID = "texture_11";
        config.textureMode = "stamp";
        config.rotationEnabled = true;
        config.rotationRandomness = 0.1F;
        config.flowRandomness = 0.2F;
        configs[17] = global.getConfig(17, config);
        config = new BrushConfig();
        config.size = 48;
        config.spacing = 0.01F;
        config.stampID = "stamp_12";
        configs[18] = global.getConfig(18, config);
        config = new BrushConfig();
        // Second smudge slot, which differs from slot 2 only in spacing 0 and flow 0.25.
        config.type = "smudge";
        config.spacing = 0.0F;
        config.flow = 0.25F;
        config.stampID = "stamp_16";
        config.size = 80;
        configs[19] = global.getConfig(19, config);
        // The color comes from StampColor.load, which is handed a black StampColor as its
        // argument.
        color = StampColor.load(new StampColor(Color.BLACK));
        // Reads the app's default SharedPreferences file, named after the package with a
        // _preferences suffix, and uses 0.2 when fill_tool_tolerance was never stored.
        float value = SBApplication.getContext().getSharedPreferences(SBApplication.getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE).getFloat("fill_tool_tolerance", 0.2F);
        // A stored tolerance that CoroutineUtils.isOutOfRange rejects for 0 to 1 aborts
        // construction, so no brush is selected and fillSettings keeps its initial value.
        if (CoroutineUtils.isOutOfRange(value, 0.0F, 1.0F)) {
            throw new IllegalArgumentException();
        } else {
            fillSettings.value = value;
            selectBrush(3, SBApplication.getContext().getResources().getDrawable(R.drawable.pen_orange, null));
        }
    }
    
    /**
     * selectedIndex and icon are assigned before stroke. Any index other than 1002 must be within
     * 0 to 23, and for 20 to 23 the null slot is passed to BrushState as it is.
     */
    public void selectBrush(int index, Drawable icon) {
        selectedIndex = index;
        this.icon = icon;
        // 1002 is a sentinel that clears stroke instead of reading configs.
        if (index == 1002) {
            stroke = null;
        } else {
            // A new BrushState is built on every call, even when the same index is selected again.
            BrushConfig data = configs[index];
            stroke = new BrushState(data);
        }
    }
}
