/*
 * Exercises the two-step sign-up flow against a fresh CommunityServer for each test. The form
 * sends e-mail, name, username and password; the server mails a code; the activity then puts a
 * VerifyCodeFragment in its fragment container, where the code is entered. fill rewrites every
 * field on each call, and the name is always Grace, so a later call in the same test replaces
 * earlier values. Client-side checks, such as a password mismatch and the disabled Next button,
 * act without the server. Field errors for a bad e-mail, a short password, or an e-mail or
 * username already taken come back from the server and are awaited with waitUntil.
 */
package app.account

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.account.ui.VerifyCodeFragment
import app.auth.AuthUser
import com.dalnono.sbcommunityapp.activities.SignUpActivity
import com.drawing.sketch.R
import com.google.android.material.textfield.TextInputLayout
import community.server.CommunityServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private lateinit var server: CommunityServer
    private lateinit var activity: SignUpActivity

    @Before
    fun setUp() {
        server = startServer()
        // Removes any stored user before the activity is created, so the later currentUser checks
        // can only see this sign-up.
        AuthUser.remove()
        activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun fill(email: String, username: String, password: String, confirm: String = password) {
        activity.findViewById<EditText>(R.id.emailEditText).setText(email)
        activity.findViewById<EditText>(R.id.nameEditText).setText("Grace")
        activity.findViewById<EditText>(R.id.usernameEditText).setText(username)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<EditText>(R.id.confirmPasswordEditText).setText(confirm)
    }

    /**
     * Returns null while the TextInputLayout shows no error, so a comparison with a message stays
     * false until the message appears.
     */
    private fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    /**
     * The code screen counts as shown only when VerifyCodeFragment is the fragment in
     * fragmentContainer; the form test ends by using it to prove that no rejected submit moved on.
     */
    private fun codeScreenShown() =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is VerifyCodeFragment

    private fun enterCode(code: String) {
        activity.findViewById<EditText>(R.id.otpEditText).setText(code)
        activity.findViewById<Button>(R.id.verifyButton).performClick()
    }

    @Test
    fun signsUpWithTheCodeSentByMail() {
        fill("grace@mail.example", "grace", "hopper1906")
        activity.beforeTheAnswer(server) { activity.findViewById<Button>(R.id.nextButton).performClick() }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("loading_dialog"))
        waitUntil(::codeScreenShown)
        assertEquals(activity.getString(R.string.enter_code_to_sign_up, "grace@mail.example"),
            activity.findViewById<TextView>(R.id.bodyTextView).text.toString())

        // lastCode reads the code the server generated for this address, so the test can type it
        // in as a user would from the mail.
        enterCode(server.lastCode("grace@mail.example"))
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        waitUntil { AuthUser.currentUser.value != null }
        assertEquals("grace", AuthUser.currentUser.value!!.username)
        // The stored user id and the loaded user's id must agree, showing that both come from the
        // same new account.
        assertEquals(AuthUser.currentUser.value!!.id, AuthUser.userId)
    }

    @Test
    fun theFormShowsMismatchAndTheServersFieldErrors() {
        // Before anything is typed, the password field is empty and Next is disabled.
        assertEquals("", activity.findViewById<EditText>(R.id.passwordEditText).text.toString())
        assertFalse(activity.findViewById<Button>(R.id.nextButton).isEnabled)
        fill("grace@mail.example", "grace", "hopper1906", "hopper1907")
        // A confirmation that differs by one character gets the mismatch error and keeps Next
        // disabled, so no request is sent.
        assertEquals(activity.getString(R.string.passwords_not_match), error(R.id.confirmPasswordTextInputLayout))
        assertFalse(activity.findViewById<Button>(R.id.nextButton).isEnabled)

        // These passwords match, so Next can be clicked; the short password and the malformed
        // e-mail are then rejected by the server, and its messages appear on those fields.
        fill("not an e-mail", "grace", "short")
        activity.findViewById<Button>(R.id.nextButton).performClick()
        waitUntil { error(R.id.passwordTextInputLayout) == "Use at least 8 characters" }
        assertEquals("Enter a valid e-mail address", error(R.id.emailTextInputLayout))

        server.addUser("ada@mail.example", "Ada", "ada", "correct horse")
        fill("ada@mail.example", "grace", "hopper1906")
        activity.findViewById<Button>(R.id.nextButton).performClick()
        waitUntil { error(R.id.emailTextInputLayout) == activity.getString(R.string.email_already_registered) }

        // ADA differs from the existing username ada only in case, yet it is still reported as
        // taken.
        fill("grace@mail.example", "ADA", "hopper1906")
        activity.findViewById<Button>(R.id.nextButton).performClick()
        waitUntil { error(R.id.usernameTextInputLayout) == activity.getString(R.string.username_already_registered) }
        assertFalse(codeScreenShown())
    }

    @Test
    fun aWrongCodeShowsItsErrorAndResendSendsANewOne() {
        fill("grace@mail.example", "grace", "hopper1906")
        activity.findViewById<Button>(R.id.nextButton).performClick()
        waitUntil(::codeScreenShown)
        val first = server.lastCode("grace@mail.example")

        // Picks a code that cannot match the real one: if the sent code is 123456, 654321 is
        // entered; otherwise 123456 is.
        enterCode(if (first == "123456") "654321" else "123456")
        waitUntil { error(R.id.otpTextInputLayout) == activity.getString(R.string.wrong_otp_error_msg) }
        assertFalse(activity.isFinishing)

        activity.findViewById<TextView>(R.id.resendOTPView).performClick()
        waitUntil { activity.shows(activity.getString(R.string.code_sent_msg)) }
        // Resend makes the server issue a code different from the first, and entering that new
        // code completes the sign-up.
        assertNotEquals(first, server.lastCode("grace@mail.example"))
        enterCode(server.lastCode("grace@mail.example"))
        waitUntil { activity.isFinishing }
    }
}
