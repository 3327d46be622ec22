/*
 * Immutable font description: family name, style name and size. applyToPaint turns it into an
 * Android Typeface and text size on a Paint. Only four family names and four style names are
 * accepted; anything else throws IllegalArgumentException, so stored names must match these
 * strings exactly.
 */
package app.model.layers;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStyle {
    public final String fontFamily;
    public final String fontStyle;
    public final float fontSize;

    public TextStyle(String fontFamily, String fontStyle, float fontSize) {
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;
    }

    public TextStyle(TextStyle other) {
        this.fontFamily = other.fontFamily;
        this.fontStyle = other.fontStyle;
        this.fontSize = other.fontSize;
    }

    public void applyToPaint(Paint paint) {
        Typeface fontFamily;
        // A switch on a null String throws NullPointerException, so both names must be set.
        switch (this.fontFamily) {
            case "sans_serif":
                fontFamily = Typeface.SANS_SERIF;
                break;
            case "serif":
                fontFamily = Typeface.SERIF;
                break;
            case "monospace":
                fontFamily = Typeface.MONOSPACE;
                break;
            case "default":
                fontFamily = Typeface.DEFAULT;
                break;
            default:
                throw new IllegalArgumentException("Please pass a valid family name");
        }

        int fontStyle;
        switch (this.fontStyle) {
            case "normal":
                fontStyle = Typeface.NORMAL;
                break;
            case "bold":
                fontStyle = Typeface.BOLD;
                break;
            case "italic":
                fontStyle = Typeface.ITALIC;
                break;
            case "bold_italic":
                fontStyle = Typeface.BOLD_ITALIC;
                break;
            default:
                throw new IllegalArgumentException("Please pass a valid family name");
        }

        // Combines family and style; for example, "serif" with "bold_italic" gives a bold italic
        // serif face.
        Typeface font = Typeface.create(fontFamily, fontStyle);
        paint.setTypeface(font);
        // fontSize goes to setTextSize unchanged, so it is in pixels.
        paint.setTextSize(fontSize);
    }
}
