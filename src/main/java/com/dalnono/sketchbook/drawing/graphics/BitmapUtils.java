/*
 * Helpers for drawing bitmaps: finding the box around non-transparent pixels, wrapping a bitmap
 * and that box in a LayerTile, shrinking, writing a bitmap to a file, and flood-filling a
 * tolerance region into a mask. findBoundary scans each pixel once, and findContentRect and
 * wrapWithBounds build on its result. trySaveBitmap wraps saveBitmap so that failures are reported
 * to Crashlytics instead of thrown. All methods are static and keep no state.
 */
package com.dalnono.sketchbook.drawing.graphics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.bitmap.LayerTile;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    public static final int NO_FLAGS = 0;

    /**
     * Writes the left, top, right and bottom of the pixels with any alpha into temp (right and
     * bottom exclusive), or -1 into temp[0] when there are none.
     */
    public static void findBoundary(Bitmap bitmap, int[] temp) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The whole bitmap is copied into one int array row by row, so memory grows with width
        // times height.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the alpha byte is tested, so a pixel with zero alpha counts as empty
                // whatever its color; one visible pixel at (3, 5) yields 3, 5, 4, 6.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel matched; on that path temp[1] to temp[3] keep whatever
        // they held.
        if (right < 0) {
            temp[0] = -1;
        } else {
            temp[0] = left;
            temp[1] = top;
            temp[2] = right + 1;
            temp[3] = bottom + 1;
        }
    }

    /**Calculates the used area in the given bitmap. Bounds are (left, top, right, bottom) directions.*/
    public static Rect findContentRect(Bitmap bitmap) {
        int[] temp = new int[4];
        findBoundary(bitmap, temp);
        if (temp[0] == -1) {
            // Null means the bitmap is fully transparent, and callers must check for it.
            return null;
        } else {
            Rect bounds = new Rect();
            bounds.set(temp[0], temp[1], temp[2], temp[3]);
            bounds.sort();
            return bounds;
        }
    }

    public static LayerTile wrapWithBounds(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Rect bounds = findContentRect(src);
        // A fully transparent source gets the LayerTile built from its size alone, without src.
        if (bounds == null) {
            return new LayerTile(width, height);
        } else {
            return new LayerTile(width, height, src, bounds);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Only shrinking is allowed: a scale above 1 throws, exactly 1 returns the same instance,
        // and anything smaller makes a new filtered bitmap; width 801 at scale 0.5 truncates to
        // 400.
        if (scale > 1) {
            throw new IllegalArgumentException("Trying to scale an image with sf = " + scale);
        }
        if (scale == 1) {
            return bitmap;
        } else {
            return Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale),
                    true);
        }
    }


    public static void saveBitmap(String destFilePath, Bitmap bitmap) throws Exception {
        File destFile = new File(destFilePath);
        File fileParent = destFile.getParentFile();
        // Missing parent directories are created first, and a failure to create them or the file
        // is thrown as a plain Exception.
        if (!fileParent.exists() && !fileParent.mkdirs()) {
            throw new Exception("Not able to load parent directories for " + destFile.getPath());
        }
        if (!destFile.exists() && !destFile.createNewFile()) {
            throw new Exception("Not able to load " + destFile.getPath());
        }

        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream stream = new FileOutputStream(destFilePath)) {
            // The format follows hasAlpha, not the file name: bitmaps with alpha become PNG, the
            // rest JPEG at quality 100.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            stream.flush();
        }
    }

    public static boolean trySaveBitmap(String destFilePath, Bitmap bitmap) {
        try {
            saveBitmap(destFilePath, bitmap);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Error while trying to store a bitmap");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }


    /**
     * Flood fill: marks opaque black in output every pixel joined to (pixelX, pixelY) through
     * pixels whose channels each differ from the start pixel's by at most tolerance (0 to 1).
     */
    public static void fill(Bitmap original, Bitmap output, int pixelX, int pixelY, float tolerance) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] result = new int[width * height];
        int start = pixels[pixelY * width + pixelX];
        // tolerance becomes a per-channel step and is truncated, so 0.1 gives 25 and channels may
        // differ by up to 25.
        int limit = (int) (tolerance * 255);
        // result is marked before a pixel is queued, so each index enters at most once and a queue
        // of width times height cannot overflow.
        int[] queue = new int[width * height];
        int head = 0, tail = 0;
        queue[tail++] = pixelY * width + pixelX;
        // The seed is marked without a test; pixelX and pixelY must lie inside the bitmap.
        result[pixelY * width + pixelX] = 0xFF000000;
        while (head < tail) {
            int i = queue[head++];
            int x = i % width;
            int y = i / width;
            // Only left, right, up and down are checked, with -1 for a neighbor past an edge, so
            // the fill never spreads diagonally or wraps across rows.
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
            for (int n : next) {
                if (n >= 0 && result[n] == 0 && matches(pixels[n], start, limit)) {
                    result[n] = 0xFF000000;
                    queue[tail++] = n;
                }
            }
        }
        // Pixels not reached stay 0, fully transparent; output must be at least as large as
        // original for setPixels to take the array.
        output.setPixels(result, 0, width, 0, 0, width, height);
    }

    private static boolean matches(int color, int start, int limit) {
        // All four bytes, alpha included, are compared, and one channel beyond limit rejects the
        // pixel.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((color >>> shift) & 0xFF) - ((start >>> shift) & 0xFF)) > limit) {
                return false;
            }
        }
        return true;
    }


}
