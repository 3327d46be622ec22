/*
 * Wraps a palette color with a random UUID id so entries with equal values stay distinct; equals
 * needs both value and id to match, letting list lookups find one exact entry.
 */
package app.colorpicker.palette.editor;

import java.util.Objects;
import java.util.UUID;

public class PaletteColor {
    public final String id;
    public int value;

    public PaletteColor(int value) {
        this.id = UUID.randomUUID().toString();
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || PaletteColor.class != o.getClass()) {
            return false;
        } else {
            PaletteColor that = (PaletteColor) o;
            return this.value == that.value && Objects.equals(this.id, that.id);
        }
    }
}
