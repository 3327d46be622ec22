/*
 * Tests how BrushManager builds its state from three sources: brush_config.json gives per-slot
 * brush settings keyed by slot index, stamp_color.json gives the current colour, and the
 * fill_tool_tolerance preference gives the fill tolerance. Slots missing from the file, and files
 * that fail to parse, leave the defaults in place: size 12, black, tolerance 0.2. A stored
 * tolerance above 1 makes the constructor throw. The last test checks that a selected brush's size
 * is capped at the width of its stamp image.
 */
package app.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushManagerTest {

    /**
     * Writes straight into the app's files directory, where the constructor reads
     * brush_config.json and stamp_color.json.
     */
    private static void write(String name, String text) throws Exception {
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            writer.write(text);
        }
    }

    /**
     * Uses the default shared-preferences name, the package name plus _preferences, and commit, so
     * the value is stored before the BrushManager constructor reads it.
     */
    private static void setTolerance(float value) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putFloat("fill_tool_tolerance", value).commit();
    }

    @Test
    public void savedBrushesColourAndToleranceComeBack() throws Exception {
        write("brush_config.json", "{\"5\":{\"size\":30,\"type\":\"brush\",\"opacity\":0.5,\"flow\":1,"
                + "\"spacing\":0.2,\"stampID\":\"stamp_22_marker\",\"textureMode\":\"none\"}}");
        write("stamp_color.json", "{\"color\":" + Color.BLUE + ",\"step\":0,\"type\":1}");
        setTolerance(0.5f);

        BrushManager brushes = new BrushManager();
        assertEquals(30, brushes.configs[5].size);
        assertEquals(0.5f, brushes.configs[5].opacity, 0f);
        // Slot 6 is not in the file, so it keeps the default size of 12 even though slot 5 was
        // overridden.
        assertEquals(12, brushes.configs[6].size);
        assertEquals(Color.BLUE, brushes.color.color);
        assertEquals(0.5f, brushes.fillSettings.value, 0f);
        // The pen in slot 3 starts selected; the fill tool has no brush.
        assertEquals(3, brushes.selectedIndex);
        assertEquals("stamp_58_circle", brushes.stroke.brushConfig.stampID);
        brushes.selectBrush(1002, null);
        assertNull(brushes.stroke);
    }

    @Test
    public void unreadableFilesFallBackToTheDefaults() throws Exception {
        write("brush_config.json", "not json");
        // A lone bracket is not valid JSON either, so both malformed files are ignored and the
        // defaults below apply.
        write("stamp_color.json", "[");
        BrushManager brushes = new BrushManager();
        assertEquals(12, brushes.configs[5].size);
        assertEquals(Color.BLACK, brushes.color.color);
        assertEquals(0.2f, brushes.fillSettings.value, 0f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void storedToleranceOutOfRangeIsRefused() {
        // 1.5 lies outside the range the constructor accepts, and the resulting exception escapes
        // instead of falling back to the default.
        setTolerance(1.5f);
        new BrushManager();
    }

    @Test
    public void aStampBiggerThanItsImageIsCappedToTheImage() throws Exception {
        // A size of 500 is larger than the pencil stamp image, so after selection the size equals
        // stampWidth() and the scaled stamp bitmap is exactly that wide.
        write("brush_config.json", "{\"7\":{\"size\":500,\"type\":\"brush\",\"opacity\":1,\"flow\":1,"
                + "\"spacing\":0.15,\"stampID\":\"stamp_2_pencil\",\"textureMode\":\"none\"}}");
        BrushManager brushes = new BrushManager();
        brushes.selectBrush(7, null);
        assertEquals(brushes.stroke.stampWidth(), brushes.stroke.brushConfig.size);
        assertEquals(brushes.stroke.stampWidth(), brushes.stroke.stampScaled.getWidth());
    }
}
