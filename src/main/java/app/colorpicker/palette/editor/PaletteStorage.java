/*
 * Persists a palette as a file in the app's files directory holding big-endian four-byte ints, one
 * per color. Two presets point at fixed files: a custom palette of up to 23 colors and a recent
 * list of up to 12. readColors and writeColors convert between the file and a list, and
 * addRecentColor reads, reorders and rewrites. I/O failures are reported to Crashlytics instead of
 * being thrown.
 */
package app.colorpicker.palette.editor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PaletteStorage {
    // Colors are stored fully opaque (ORed with 0xff000000).

    public final int maxColors;
    public File file;

    public PaletteStorage(File file, int maxColors) {
        this.file = file;
        this.maxColors = maxColors;
    }

    /**
     * Each call returns a new instance; instances for the same name share only the file.
     */
    public static PaletteStorage getCustomPalette() {
        File file = new File(SBApplication.getContext().getFilesDir(), "custom_palette");
        int maxColors = 23;
        return new PaletteStorage(file, maxColors);
    }

    public static PaletteStorage getRecentPalette() {
        File file = new File(SBApplication.getContext().getFilesDir(), "recent_colors_palette");
        int maxColors = 12;
        return new PaletteStorage(file, maxColors);
    }

    /**
     * Moves the color to the front: with [A, B, C] stored, adding B gives [B, A, C]; a new color
     * on a full list of 12 drops the last one. Alpha is forced first so a translucent variant
     * matches its stored opaque form.
     */
    public void addRecentColor(Integer color) {
        int opaqueColor = (color | 0xff000000);
        List<Integer> oldColors = readColors();
        ArrayList<Integer> newColors = new ArrayList<>(oldColors);

        int oldPosition = newColors.indexOf(opaqueColor);
        if (oldPosition != -1) {
            newColors.remove(oldPosition);
        }

        newColors.add(0, opaqueColor);

        while (newColors.size() > maxColors) {
            newColors.remove(newColors.size() - 1);
        }

        writeColors(newColors);
    }

    public List<Integer> readColors() {
        // A missing or empty file reads as an empty list.
        if (!file.exists() || file.length() == 0) {
            return new ArrayList<>();
        }

        byte[] buffer = new byte[((int) file.length())];

        try {
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(buffer);
            inputStream.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ArrayList<Integer> list = new ArrayList<>();

        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        // Four bytes per color, so a 48-byte file yields 12 colors; a cut-off last color is
        // dropped.
        while (byteBuffer.remaining() >= 4) {
            int color = byteBuffer.getInt();
            list.add(color);
        }

        return list;
    }

    public void writeColors(List<Integer> colors) {

        for (int i = 0; i < colors.size(); i++) {
            // Forces opaque alpha in the caller's list itself, before the size check.
            int newColor = colors.get(i) | 0xff000000;
            colors.set(i, newColor);
        }

        // Thrown outside the try below, so it reaches the caller and the file is left unchanged.
        if (colors.size() > maxColors) {
            throw new IllegalArgumentException("The number of colors must be less than < (mMaxNumOfColors =" + maxColors + ")");
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening the stream truncates old contents, so the file ends up holding only this
            // list.
            FileOutputStream outputStream = new FileOutputStream(file);

            // Four bytes per color, so 3 colors make 12 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(colors.size() * 4);
            for (int color : colors) {
                byteBuffer.putInt(color);
            }

            byte[] bytes = byteBuffer.array();

            try {
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }

        } catch (Exception e) {
            // Failures are recorded and swallowed; the caller gets no signal.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
