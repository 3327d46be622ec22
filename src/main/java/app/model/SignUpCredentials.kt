/*
 * Carries the four sign-up fields between screens as a Parcelable, written and read as four
 * strings in a fixed order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The sign-up form, handed from the form to the code screen in a Bundle.
 */
data class SignUpCredentials(
    val email: String,
    val name: String,
    val username: String,
    val password: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order email, name, username, password must match the reads in createFromParcel.
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun describeContents() = 0

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this
     * companion's name provides.
     */
    companion object CREATOR : Parcelable.Creator<SignUpCredentials> {
        override fun createFromParcel(parcel: Parcel) = SignUpCredentials(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SignUpCredentials>(size)
    }
}
