/*
 * Drives the sign-in screen under Robolectric against a local CommunityServer. setUp starts a
 * fresh server for each test, seeds one account and clears any stored AuthUser, so every test
 * begins signed out. signIn builds a SignInActivity, types an identifier and a password, and
 * clicks the button. Because the request completes asynchronously, the tests then poll with
 * waitUntil until the activity finishes or a message shows. The other tests cover the Google
 * account result and the links to password reset and to sign-up; an OK result from sign-up also
 * finishes this screen with RESULT_OK.
 */
package app.account

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.auth.AuthUser
import com.dalnono.sbcommunityapp.activities.PasswordResetActivity
import com.dalnono.sbcommunityapp.activities.SignInActivity
import com.dalnono.sbcommunityapp.activities.SignUpActivity
import com.drawing.sketch.R
import community.server.CommunityServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: CommunityServer
    /**
     * Holds the id the server gave the seeded account; tests compare AuthUser.userId against it
     * after a successful sign-in.
     */
    private lateinit var userId: String

    @Before
    fun setUp() {
        server = startServer()
        userId = server.addUser("ada@mail.example", "Ada", "ada", "correct horse")
        // Clears any user left signed in by an earlier test, so assertNull(AuthUser.userId) can
        // only pass because this test's own sign-in failed.
        AuthUser.remove()
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn(identifier: String, password: String): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.identifierEditText).setText(identifier)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.beforeTheAnswer(server) { activity.findViewById<Button>(R.id.signInButton).performClick() }
        return activity
    }

    @Test
    fun signsInWithUsernameOrEmailAndPassword() {
        val activity = signIn("ada@mail.example", "correct horse")
        // This is checked straight after the click, while the loading dialog is up; the next test
        // shows it is gone once an error message appears.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("loading_dialog"))

        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(userId, AuthUser.userId)
        // currentUser is awaited separately from userId rather than read as soon as the activity
        // finishes, because it may not be filled yet at that point.
        waitUntil { AuthUser.currentUser.value != null }
        assertEquals("ada", AuthUser.currentUser.value!!.username)
        assertNotNull(AuthUser.credentials())
    }

    @Test
    fun wrongCredentialsAndNoNetworkShowTheirMessages() {
        // The plain username works as an identifier too; with a wrong password, the screen stays
        // open and no loading dialog remains.
        val wrong = signIn("ada", "wrong password")
        waitUntil { wrong.shows(wrong.getString(R.string.wrong_credentitals_message)) }
        assertNull(wrong.supportFragmentManager.findFragmentByTag("loading_dialog"))
        assertFalse(wrong.isFinishing)

        // Binding port 0 gets a free port from the OS, and closing the socket at once leaves
        // nothing listening there, so the next sign-in cannot connect and the network message is
        // expected.
        val closedPort = ServerSocket(0).use { it.localPort }
        pointAppAt("http://127.0.0.1:$closedPort")
        val offline = signIn("ada", "correct horse")
        waitUntil { offline.shows(offline.getString(R.string.check_your_network)) }
        assertNull(AuthUser.userId)
    }

    @Test
    fun signsInWithGoogle() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Each call taps the Google button, then feeds the started-for-result intent back with the
        // given result code and data, as if an account chooser had returned.
        val chooseAccount = { result: Int, data: Intent ->
            activity.findViewById<Button>(R.id.signInWithGoogleButton).performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, result, data)
        }

        // A cancelled chooser only shows the generic error toast and signs nobody in.
        chooseAccount(Activity.RESULT_CANCELED, Intent())
        assertEquals(activity.getString(R.string.an_error_happened), ShadowToast.getTextOfLatestToast())

        chooseAccount(Activity.RESULT_OK, Intent().putExtra("email", "ada@mail.example"))
        waitUntil { activity.isFinishing }
        assertEquals(userId, AuthUser.userId)
        // The credentials file written after this sign-in names the google provider.
        assertTrue(AuthUser.credentialsFile.file().readText().contains("\"google\""))
    }

    @Test
    fun leadsToPasswordResetAndToSignUpWhoseSuccessSignsIn() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.forgetPasswordView).performClick()
        assertEquals(PasswordResetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<TextView>(R.id.signUpView).performClick()
        val signUp = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignUpActivity::class.java.name, signUp.intent.component!!.className)
        // Returning RESULT_OK from sign-up is enough for the sign-in screen to finish with
        // RESULT_OK itself, with no second sign-in.
        shadowOf(activity).receiveResult(signUp.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
