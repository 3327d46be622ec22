/*
 * Holds the settings of one brush: type, size, opacity, flow, spacing, randomness, stamp, texture
 * and speed sensitivity. assertValidity repairs each out-of-range or unknown field to a default.
 * It records one Crashlytics exception per repaired field, so bad settings are reported instead of
 * crashing later code. The helpers hasBitmapStamp and hasConstantFlow read the repaired fields.
 */
package com.dalnono.sketchbook.drawing.drawing_tools.brush_tool;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.annotation.Keep;

import app.ui.CoroutineUtils;
@Keep
public class BrushConfig {

    public static final int MIN_SIZE_PX = 1;
    public static final String TYPE_BRUSH = "brush";
    public static final String TYPE_ERASER = "eraser";
    public static final String TYPE_SMUDGE = "smudge";
    public static final String TYPE_GLOW = "glow";
    public static final String TEXTURE_MODE_NONE = "none";
    public static final String TEXTURE_MODE_STAMP = "stamp";
    public static final String TEXTURE_MODE_STROKE = "stroke";

    /**
     * Size in pixels; assertValidity keeps it between MIN_SIZE_PX and the caller's maxSize.
     */
    public int size;
    public String type = TYPE_BRUSH;
    public float opacity = 1f;
    public float flow = 1f;
    /**
     * Only checked for being non-negative; it has no upper bound.
     */
    public float spacing = 0.15f;
    public float rotationRandomness = 0f;
    public float sizeRandomness = 0f;
    public float flowRandomness = 0f;
    public boolean rotationEnabled = false;
    public String stampID;
    public String textureID;
    public String textureMode = TEXTURE_MODE_NONE;
    
    public float sizeSpeedSensitivity = 0f;
    public float flowSpeedSensitivity = 0f;
    
    public boolean isEraser() {
        return type.equals(TYPE_ERASER);
    }

    public boolean isSmudge() {
        return type.equals(TYPE_SMUDGE);
    }
    
    /**
     * False only for the two listed stamp IDs, true for every other one. stampID must be non-null
     * here, which assertValidity guarantees by filling in a default.
     */
    public boolean hasBitmapStamp() {
        return !(stampID.equals("stamp_58_circle") || stampID.equals("stamp_59_calligraphy"));
    }

    /**
     * Flow is constant only when it is neither randomized nor tied to stroke speed.
     */
    public boolean hasConstantFlow() {
        return flowRandomness == 0 && flowSpeedSensitivity == 0;
    }

    /**
     * Each check resets only its own field, so one bad value does not discard the rest of the
     * configuration.
     */
    public void assertValidity(int maxSize) {
        if (CoroutineUtils.isOutOfRange(size, MIN_SIZE_PX, maxSize)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(""));
            // Falls back to about half the maximum using integer division: a maxSize of 100 gives
            // 101 / 2 = 50, and 99 gives 50 too.
            size = (maxSize + 1) / 2;
        }
        if (!(type.equals(TYPE_BRUSH) || type.equals(TYPE_ERASER) || type.equals(TYPE_SMUDGE) || type.equals(TYPE_GLOW))) {
            type = TYPE_BRUSH;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        // Opacity and flow have a lower bound of 0.1 rather than 0.
        if (CoroutineUtils.isOutOfRange(opacity, 0.1f, 1)) {
            opacity = 1;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (CoroutineUtils.isOutOfRange(flow, 0.1f, 1)) {
            flow = 1;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (spacing < 0) {
            spacing = 0;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (CoroutineUtils.isOutOfRange(rotationRandomness, 0, 1)) {
            rotationRandomness = 0;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (CoroutineUtils.isOutOfRange(sizeRandomness, 0, 1)) {
            sizeRandomness = 0;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (CoroutineUtils.isOutOfRange(flowRandomness, 0, 1)) {
            flowRandomness = 0;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (!(textureMode.equals(TEXTURE_MODE_NONE)
                || textureMode.equals(TEXTURE_MODE_STAMP)
                || textureMode.equals(TEXTURE_MODE_STROKE))) {
            textureMode = TEXTURE_MODE_NONE;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        // Runs after the mode check above, so a mode just reset to none skips this. A texture mode
        // other than none also needs a texture ID.
        if (!textureMode.equals(TEXTURE_MODE_NONE) && textureID == null) {
            textureMode = TEXTURE_MODE_NONE;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        // The default is one of the two stamps that hasBitmapStamp treats as non-bitmap.
        if (stampID == null) {
            stampID = "stamp_58_circle";
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        // Unlike the other fields, the speed sensitivities may be negative, so they are checked
        // against -1 to 1.
        if (CoroutineUtils.isOutOfRange(sizeSpeedSensitivity, -1, 1)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("sizeSpeedSensitivity is " + sizeSpeedSensitivity));
            sizeSpeedSensitivity = 0;
        }
        if (CoroutineUtils.isOutOfRange(flowSpeedSensitivity, -1, 1)) {
            flowSpeedSensitivity = 0;
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
    }
}
