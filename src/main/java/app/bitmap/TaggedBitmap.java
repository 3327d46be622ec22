/*
 * Pairs a bitmap with a string id; the one-argument constructor makes a new random UUID, so two
 * wrappers of the same bitmap get different ids.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.UUID;

public class TaggedBitmap {

    public final Bitmap bitmap;
    public final String id;

    public TaggedBitmap(Bitmap bitmap) {
        this(bitmap, UUID.randomUUID().toString());
    }

    public TaggedBitmap(Bitmap bitmap, String id) {
        this.bitmap = bitmap;
        this.id = id;
    }

}
