/*
 * An immutable, parcelable reference to a saved image: a timestamp plus a full-image path and a
 * preview path that are meant to be both set or both null. getFileUri turns a path into a content
 * Uri through FileProvider. isComplete checks that both paths exist and logs to Crashlytics when
 * only one does. Reading from a Parcel goes through a separate constructor that skips the pairing
 * check.
 */
package app.core.storage;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.util.Objects;

public class ImageRef implements Parcelable {
    public final long timestamp;
    public final String fullImagePath;
    public final String previewPath;

    public ImageRef(long timestamp, String fullImagePath, String previewPath) {
        this.timestamp = timestamp;
        // A half-set pair, such as (path, null) or (null, path), throws IllegalArgumentException,
        // while both null is accepted.
        if ((fullImagePath == null && previewPath != null) || (fullImagePath != null && previewPath == null))
            throw new IllegalArgumentException();

        this.fullImagePath = fullImagePath;
        this.previewPath = previewPath;
    }

    public Uri getFileUri() {
        // When both paths are null the result is a null Uri, not an exception.
        if (fullImagePath == null && previewPath == null) return null;
        if (fullImagePath == null) FirebaseCrashlytics.getInstance().recordException(new Exception());

        File imageFile;
        // The full image is preferred, and the preview is used only when fullImagePath is null,
        // which the checked constructor excludes but the Parcel constructor can produce.
        if (fullImagePath != null) {
            imageFile = new File(fullImagePath);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("FullImage is null"));
            imageFile = new File(previewPath);
        }

        Context context = SBApplication.getContext();
        // The authority is the package name plus ".provider", so a package p gives p.provider. A
        // FileProvider must be declared for that authority and must cover the file's directory,
        // otherwise getUriForFile throws.
        String authority = context.getPackageName() + ".provider";
        return FileProvider.getUriForFile(context, authority, imageFile);
    }

    /**
     * Check if previewPath and fullImagePath both not null.
     */
    public boolean isComplete() {
        if ((fullImagePath != null && previewPath == null) ||
                (fullImagePath == null && previewPath != null))
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        // This is true only when both paths are set.
        return fullImagePath != null && previewPath != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ImageRef.class != o.getClass()) return false;
        ImageRef imageRef = (ImageRef) o;
        return timestamp == imageRef.timestamp &&
                Objects.equals(fullImagePath, imageRef.fullImagePath) &&
                Objects.equals(previewPath, imageRef.previewPath);
    }

    @Override
    public int hashCode() {
        // Hashing only the timestamp stays consistent with equals, since equal refs share a
        // timestamp; refs that differ only in their paths hash alike.
        return Objects.hash(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as timestamp, full path and then preview path, and the Parcel
        // constructor must read them back in that same order.
        dest.writeLong(timestamp);
        dest.writeString(fullImagePath);
        dest.writeString(previewPath);
    }

    public static final Parcelable.Creator<ImageRef> CREATOR = new Parcelable.Creator<ImageRef>() {
        @Override
        public ImageRef createFromParcel(Parcel source) {
            return new ImageRef(source);
        }

        @Override
        public ImageRef[] newArray(int size) {
            return new ImageRef[size];
        }
    };

    /**
     * Unlike the three-argument constructor, this one performs no pairing check, so a parcel can
     * yield an ImageRef with only one path set.
     */
    public ImageRef(Parcel parcel) {
        timestamp = parcel.readLong();
        fullImagePath = parcel.readString();
        previewPath = parcel.readString();
    }
}
