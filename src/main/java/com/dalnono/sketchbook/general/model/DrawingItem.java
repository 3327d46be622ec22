/*
 * Holds a drawing's id with the paths of its full image and thumbnail, and turns the drawing into
 * a content URI through a FileProvider. It also travels between Android components as a
 * Parcelable, which writes and reads the id and both paths in the same order. If only one of the
 * two paths is set, the item reports the mismatch to Crashlytics.
 */
package com.dalnono.sketchbook.general.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.util.Objects;

public class DrawingItem implements Parcelable {
    public final long drawingId;
    public final String fullImagePath;
    public final String thumbnailPath;

    public DrawingItem(long drawingId, String fullImagePath, String thumbnailPath) {
        this.drawingId = drawingId;

        // Both paths must be set together or both be null.
        if ((fullImagePath == null && thumbnailPath != null) || (fullImagePath != null && thumbnailPath == null)) {
            throw new IllegalArgumentException();
        }

        this.fullImagePath = fullImagePath;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The both-or-neither check in the
     * other constructor is not applied here.
     */
    public DrawingItem(Parcel in) {
        drawingId = in.readLong();
        fullImagePath = in.readString();
        thumbnailPath = in.readString();
    }

    public Uri toFileUri() {
        if (fullImagePath == null && thumbnailPath == null) {
            return null;
        }

        if (fullImagePath == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        // The thumbnail is used only when the full path is null and the thumbnail is not, which
        // only the Parcel constructor can produce.
        File file;
        if (fullImagePath != null) {
            file =  new File(fullImagePath);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("FullImage is null"));
            file =  new File(thumbnailPath);
        }

        Context context = SBApplication.getContext();
        // The authority is the package name plus ".provider". It must match a provider the app
        // declares, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                file);

        return uri;
    }

    public boolean isComplete() {
        // Reports to Crashlytics only when exactly one of the two paths is set.
        if ((fullImagePath == null || thumbnailPath == null) && (fullImagePath != null || thumbnailPath != null)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        return fullImagePath != null && thumbnailPath != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(drawingId);
        dest.writeString(fullImagePath);
        dest.writeString(thumbnailPath);
    }

    public static final Creator<DrawingItem> CREATOR = new Creator<DrawingItem>() {
        @Override
        public DrawingItem createFromParcel(Parcel in) {
            return new DrawingItem(in);
        }

        @Override
        public DrawingItem[] newArray(int size) {
            return new DrawingItem[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || obj.getClass() != DrawingItem.class) {
            return false;
        }

        final DrawingItem o = (DrawingItem)obj;

        return drawingId == o.drawingId &&
                Objects.equals(fullImagePath, o.fullImagePath) &&
                Objects.equals(thumbnailPath, o.thumbnailPath);
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, which stays consistent with equals because equal items always
        // share the same id.
        return Objects.hash(drawingId);
    }
}
