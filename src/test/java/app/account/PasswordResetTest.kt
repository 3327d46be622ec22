/*
 * Drives the password reset screen against a local community server under Robolectric. Each
 * request fills the form and presses next, and each check waits on the main looper for the
 * server's answer. One case completes a reset with the recorded code and signs in with the new
 * password. Another checks that errors land on the right fields, and a third makes sure a failed
 * request after going back leaves no loading dialog.
 */
package app.account

import android.widget.Button
import android.widget.EditText
import app.account.api.AccountModel
import app.account.ui.ResetPasswordFragment
import app.auth.credentials.PasswordCredentials
import com.dalnono.sbcommunityapp.activities.PasswordResetActivity
import com.drawing.sketch.R
import com.google.android.material.textfield.TextInputLayout
import community.server.CommunityServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    private lateinit var server: CommunityServer
    private lateinit var activity: PasswordResetActivity

    @Before
    fun setUp() {
        // Each case gets a fresh server on a new port, and the preference points to it before the
        // activity is built.
        server = startServer()
        server.addUser("ada@mail.example", "Ada", "ada", "correct horse")
        activity = Robolectric.buildActivity(PasswordResetActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Writes the same password into both fields, so the confirmation always matches.
     */
    private fun request(identifier: String, password: String) {
        activity.findViewById<EditText>(R.id.identifierEditText).setText(identifier)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<EditText>(R.id.confirmPasswordEditText).setText(password)
        activity.findViewById<Button>(R.id.nextButton).performClick()
    }

    private fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun changesThePasswordWithTheCodeSentByMail() {
        request("ada", "battery staple")
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ResetPasswordFragment }

        // lastCode reads the code that the server recorded for that address, in place of a
        // mailbox.
        activity.findViewById<EditText>(R.id.otpEditText).setText(server.lastCode("ada@mail.example"))
        activity.findViewById<Button>(R.id.verifyButton).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast())
        // Signing in with the new password and reading the profile shows that the server stored
        // the change; runBlocking is needed because getProfile suspends.
        val profile = runBlocking { AccountModel { PasswordCredentials("ada", "battery staple") }.getProfile() }
        assertEquals("Ada", profile.name)
    }

    @Test
    fun anUnknownUserAndAWeakPasswordShowOnTheirFields() {
        request("nobody", "battery staple")
        waitUntil { error(R.id.identifierTextInputLayout) == activity.getString(R.string.user_not_found) }

        request("ada", "short")
        waitUntil { error(R.id.passwordTextInputLayout) == "Use at least 8 characters" }
        // The elvis operator turns a null error into an empty string, so the check passes whether
        // the old error was cleared to null or to empty text.
        assertEquals("", error(R.id.identifierTextInputLayout) ?: "")
    }

    @Test
    fun backFromTheCodeScreenLeavesNoLoadingDialogAfterTheNextAnswer() {
        request("ada", "battery staple")
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ResetPasswordFragment }
        activity.onBackPressed()
        // Runs under the server's lock so the request's loading dialog is committed before the
        // "user not found" answer is handled.
        activity.beforeTheAnswer(server) { request("nobody", "battery staple") }
        waitUntil { error(R.id.identifierTextInputLayout) == activity.getString(R.string.user_not_found) }
        // Applies any dismissal still queued, so the lookup sees the final fragment state.
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("loading_dialog"))
    }
}
