package com.dalnono.sketchbook.drawing.graphics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.bitmap.LayerTile;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    public static final int NO_FLAGS = 0;

    static {
        System.loadLibrary("bitmap_utils");
    }

    public static native void findBoundary(Bitmap bitmap, int[] temp);

    /**Calculates the used area in the given bitmap. Bounds are (left, top, right, bottom) directions.*/
    public static Rect findContentRect(Bitmap bitmap) {
        int[] temp = new int[4];
        findBoundary(bitmap, temp);
        // findBoundary writes -1 into the first slot when it finds no used pixels, so a fully
        // unused bitmap gives null rather than an empty Rect.
        if (temp[0] == -1) {
            return null;
        } else {
            Rect bounds = new Rect();
            bounds.set(temp[0], temp[1], temp[2], temp[3]);
            // sort() swaps coordinates so that left <= right and top <= bottom, whatever order the
            // native side filled them in.
            bounds.sort();
            return bounds;
        }
    }

    public static LayerTile wrapWithBounds(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Rect bounds = findContentRect(src);
        // A bitmap with no content becomes an empty tile of the same size, and src is not kept.
        if (bounds == null) {
            return new LayerTile(width, height);
        } else {
            return new LayerTile(width, height, src, bounds);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Only downscaling is allowed. Sizes are truncated: scale 0.5 on 300x201 gives 150x100.
        if (scale > 1) {
            throw new IllegalArgumentException("Trying to scale an image with sf = " + scale);
        }
        // Scale 1 returns the same instance, not a copy.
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
        if (!fileParent.exists() && !fileParent.mkdirs()) {
            throw new Exception("Not able to load parent directories for " + destFile.getPath());
        }
        if (!destFile.exists() && !destFile.createNewFile()) {
            throw new Exception("Not able to load " + destFile.getPath());
        }

        FileOutputStream stream = new FileOutputStream(destFilePath);
        // Bitmaps with alpha go to PNG so transparency survives. Opaque ones go to JPEG at quality
        // 100.
        if (bitmap.hasAlpha()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        stream.flush();
        stream.close();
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


    public native static void fill(Bitmap original, Bitmap output, int pixelX, int pixelY, float tolerance);


}
