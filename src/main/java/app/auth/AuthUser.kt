/*
 * Keeps the signed-in user across process restarts in three places: the id in shared preferences,
 * the credentials as JSON in credentials.json and the last profile as Gson JSON in
 * user_profile.json. signIn writes all three and remove clears all three.
 */
package app.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.credentials.Credentials
import app.auth.credentials.GoogleSignInHelper
import app.auth.credentials.PasswordCredentials
import app.ui.AppContextHolder
import com.dalnono.sbcommunityapp.model.UserProfile
import com.google.gson.Gson
import org.json.JSONObject
import java.io.File

/**
 * The signed-in user of the community: the id, the credentials the server is called with and the
 * last profile seen, all kept on the device so that they outlive the process. Its changes are
 * made on the main thread.
 */
object AuthUser {
    private val context: Context get() = AppContextHolder.appContext

    /**
     * This is the file name that default shared preferences use. Setting null removes the key, and
     * apply writes to disk in the background while later reads see the new value at once.
     */
    var userId: String?
        get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString("user_id", null)
        set(value) {
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("user_id", value).apply()
        }

    val credentialsFile = CredentialsFile { File(context.filesDir, "credentials.json") }

    private val profileFile get() = File(context.filesDir, "user_profile.json")

    /**
     * Each time the LiveData gains an active observer, it reloads the profile from the file, or
     * sets null when the file is missing.
     */
    private val profile = object : MutableLiveData<UserProfile?>() {
        override fun onActive() {
            value = profileFile.takeIf { it.exists() }
                ?.let { Gson().fromJson(it.readText(), UserProfile::class.java) }
        }
    }

    val currentUser: LiveData<UserProfile?> = profile

    /**
     * The file is written before the LiveData is set, so a later reload in onActive sees the same
     * profile.
     */
    fun saveProfile(userProfile: UserProfile) {
        profileFile.writeText(Gson().toJson(userProfile))
        profile.value = userProfile
    }

    fun signIn(userProfile: UserProfile, credentials: PasswordCredentials) {
        userId = userProfile.id
        // Only password credentials are written here, and the stored "userID" is the profile's id.
        credentialsFile.saveCredentials(JSONObject()
            .put("type", "password")
            .put("userID", userProfile.id)
            .put("identifier", credentials.identifier)
            .put("password", credentials.password)
            .toString())
        saveProfile(userProfile)
    }

    /**
     * The signed-in user's credentials, or null when no one is signed in.
     */
    fun credentials(): Credentials? = credentialsFile.readCredentials()

    /**
     * Deleting the credentials file makes credentials() return null.
     */
    fun remove() {
        userId = null
        credentialsFile.file().delete()
        profileFile.delete()
        profile.value = null
    }

    /**
     * The credentials as JSON: {"type": "password" or "google", "userID": …, and for a password
     * its "identifier" and "password"}. A Google user's token is asked of Google Sign-In.
     */
    class CredentialsFile(val file: () -> File) {
        fun saveCredentials(json: String) = file().writeText(json)

        fun readCredentials(): Credentials? {
            if (!file().exists()) return null
            val json = JSONObject(file().readText())
            // Any type other than "google" is read as a password, and a missing "identifier" or
            // "password" makes getString throw JSONException.
            return when (json.getString("type")) {
                "google" -> GoogleSignInHelper.getCredentials()
                else -> PasswordCredentials(json.getString("identifier"), json.getString("password"))
            }
        }
    }
}
