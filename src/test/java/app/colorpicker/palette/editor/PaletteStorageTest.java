/*
 * Tests PaletteStorage's two palettes in the app's files directory. The custom palette is written
 * and read as a whole list, with a size limit; the recent palette is updated one colour at a time.
 * Colours are stored without alpha and always read back with alpha 0xFF. The recent palette keeps
 * at most twelve entries, newest first, with no duplicates.
 */
package app.colorpicker.palette.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaletteStorageTest {

    @Test
    public void colorsRoundTripOpaqueThroughTheCustomPaletteFile() {
        PaletteStorage storage = PaletteStorage.getCustomPalette();
        // Each Robolectric test gets a fresh files directory, so the custom palette starts empty.
        assertTrue(storage.readColors().isEmpty());

        // Three colours with alpha 0x80, 0xFF and 0x00 go in; the file is 12 bytes, 4 per colour,
        // and all three come back with alpha 0xFF.
        storage.writeColors(new ArrayList<>(Arrays.asList(0x80FF0000, 0xFF00FF00, 0x000000FF)));

        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "custom_palette").length(), 12);
        assertEquals(Arrays.asList(0xFFFF0000, 0xFF00FF00, 0xFF0000FF), PaletteStorage.getCustomPalette().readColors());
    }

    @Test
    public void writingMoreThanTheLimitThrows() {
        PaletteStorage storage = PaletteStorage.getCustomPalette();
        List<Integer> full = new ArrayList<>();
        // 23 colours are accepted; adding a 24th makes writeColors throw IllegalArgumentException.
        for (int i = 0; i < 23; i++) full.add(i);
        storage.writeColors(full);
        assertEquals(23, storage.readColors().size());

        full.add(23);
        assertThrows(IllegalArgumentException.class, () -> storage.writeColors(full));
    }

    @Test
    public void aRecentColorMovesToTheFrontAndTheOldestFallsOff() {
        PaletteStorage recent = PaletteStorage.getRecentPalette();
        // Colours 1 to 12 fill the list exactly, and the last added, 12, is first.
        for (int i = 1; i <= 12; i++) recent.addRecentColor(0xFF000000 | i);
        assertEquals(12, recent.readColors().size());
        assertEquals(Integer.valueOf(0xFF00000C), recent.readColors().get(0));

        // Already there (its alpha ignored): moved to the front, not doubled.
        recent.addRecentColor(0x80000005);
        List<Integer> colors = recent.readColors();
        assertEquals(12, colors.size());
        assertEquals(Integer.valueOf(0xFF000005), colors.get(0));
        assertEquals(1, colors.stream().filter(c -> c == 0xFF000005).count());

        // A new one drops the oldest, 1.
        recent.addRecentColor(0xFF00000D);
        colors = recent.readColors();
        assertEquals(12, colors.size());
        assertEquals(Integer.valueOf(0xFF00000D), colors.get(0));
        assertTrue(!colors.contains(0xFF000001));
    }
}
