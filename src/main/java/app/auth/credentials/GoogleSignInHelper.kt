/*
 * Gives the Google Sign-In client with default options and a bearer Credentials built from the ID
 * token of the account signed in last.
 */
package app.auth.credentials

import app.ui.AppContextHolder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object GoogleSignInHelper {
    /**
     * Because this is a getter, each read builds a new client from the application context.
     */
    val googleSignClient: GoogleSignInClient
        get() = GoogleSignIn.getClient(AppContextHolder.appContext, GoogleSignInOptions.DEFAULT_SIGN_IN)

    /**
     * The ID token of the Google account signed in last, sent as a bearer token; null when no
     * Google account is signed in.
     */
    fun getCredentials(): Credentials? {
        val idToken = GoogleSignIn.getLastSignedInAccount(AppContextHolder.appContext)?.idToken
            ?: return null
        return object : Credentials {
            /**
             * The token is captured when the object is made and is not looked up again.
             */
            override fun authorization() = "Bearer $idToken"
        }
    }
}
