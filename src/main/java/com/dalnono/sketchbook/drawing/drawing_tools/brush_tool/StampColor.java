/*
 * Describes the stamp color either as one color or as an array of colors with a step, with type
 * telling which form is in use. It can be passed through a Parcel, and it is stored as JSON with
 * Gson in a fixed file in the app's files directory. load falls back to a caller-given default
 * whenever the file cannot be read or parsed.
 */
package com.dalnono.sketchbook.drawing.drawing_tools.brush_tool;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.network.util.FileUtils;
import com.google.gson.Gson;

import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;

@Keep
public class StampColor implements Parcelable {
    
    public static final Creator<StampColor> CREATOR = new Creator<StampColor>() {
        @Override
        public StampColor createFromParcel(Parcel in) {
            return new StampColor(in);
        }

        @Override
        public StampColor[] newArray(int size) {
            return new StampColor[size];
        }
    };
    public static final int TYPE_SINGLE_COLOR = 1;
    public static final int TYPE_MULTIPLE_COLORS = 2;
    private static final String STAMP_COLOR_FILE = "stamp_color.json";

    /**
     * color is 0 in the multi-color form, and colors is null with step 0 in the single-color form;
     * read type before using either.
     */
    public final int color;
    public final int[] colors;

    public final float step;
    public final int type;

    public StampColor(int color) {
        this.color = color;
        type = TYPE_SINGLE_COLOR;
        colors = null;
        step = 0;
    }
    
    public StampColor(int[] colors, float step) {
        this.colors = colors;
        this.step = step;
        type = TYPE_MULTIPLE_COLORS;
        color = 0;
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would mix up the fields.
     */
    public StampColor(Parcel in) {
        color = in.readInt();
        colors = in.createIntArray();
        step = in.readFloat();
        type = in.readInt();
    }

    /**
     * Returns defaultColor when readText gives null, when Gson throws, or when Gson yields null.
     * The last two cases are recorded in Crashlytics, the null case together with the raw JSON.
     */
    public static StampColor load(StampColor defaultColor) {
        File file = new File(SBApplication.getContext().getFilesDir(), STAMP_COLOR_FILE);
        String json = FileUtils.readText(file);
        if (json != null) {
            try {
                StampColor stampColor = new Gson().fromJson(json, StampColor.class);
                if (stampColor != null) return stampColor;

                FirebaseCrashlytics.getInstance().recordException(new Exception("JSON --> " + json));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return defaultColor;
    }

    /**
     * Overwrites the previous file. A failed write is only recorded and never thrown, so the
     * caller cannot tell that the save was lost.
     */
    public static void save(StampColor stampColor) {
        final Gson mapper = new Gson();
        final String json = mapper.toJson(stampColor);
        
        File file = new File(SBApplication.getContext().getFilesDir(), STAMP_COLOR_FILE);
        if (!FileUtils.writeText(file, /* text = */ json)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        // Parcel writes a null array as a marker, which createIntArray turns back into null for
        // the single-color form.
        dest.writeIntArray(colors);
        dest.writeFloat(step);
        dest.writeInt(type);
    }
}
