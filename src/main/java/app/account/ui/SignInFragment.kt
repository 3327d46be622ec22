/*
 * Runs a sign-in screen with three paths: identifier and password sent to SignInViewModel, Google
 * sign-in through an activity result, and a sign-up activity. Text watchers keep the sign-in
 * button enabled only while both fields are non-empty. The view model's state LiveData drives a
 * loading dialog looked up by tag and error snackbars, and the error states are reset to INITIAL
 * after they are shown. A SIGNED_IN state and a successful sign-up result both finish the host
 * SignInActivity with RESULT_OK, and onActivityResult dispatches on the request codes set by the
 * click handlers.
 */
package app.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.auth.credentials.GoogleSignInHelper
import app.dialog.LoadingDialogFragment
import app.util.ViewModelUtils
import app.viewmodel.SignInViewModel
import app.viewmodel.signInGoogleUser
import app.viewmodel.signInSketchBookUser
import com.drawing.sketch.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.dalnono.sbcommunityapp.activities.PasswordResetActivity
import com.dalnono.sbcommunityapp.activities.SignInActivity
import com.dalnono.sbcommunityapp.activities.SignUpActivity

/**
 * Showing and dismissing the loading dialog both look it up by this tag.
 */
private const val LOADING_DIALOG_TAG = "loading_dialog"

class SignInFragment : Fragment(R.layout.fragment_sign_in) {
    /**
     * Created on first access, which happens only from onViewCreated, its click handlers and
     * onActivityResult, after the fragment is attached.
     */
    private val viewModel: SignInViewModel by lazy {
        ViewModelUtils.getViewModel(this@SignInFragment, SignInViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both watchers run the same check, so an edit to either field recomputes the button state
        // from both fields at once.
        requireView().findViewById<TextInputEditText>(R.id.identifierEditText)
            .addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateSignInButtonState()
                }
            })
        requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
            .addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateSignInButtonState()
                }
            })

        // Password reset is a plain activity start; this screen waits for no result from it.
        requireView().findViewById<TextView>(R.id.forgetPasswordView).setOnClickListener {
            startActivity(Intent(requireContext(), PasswordResetActivity::class.java))
        }

        requireView().findViewById<MaterialButton>(R.id.signInButton).apply {
            setOnClickListener {
                // The field contents are passed untrimmed, so ' user' and 'user' are sent as
                // different identifiers.
                viewModel.signInSketchBookUser(
                        requireView().findViewById<TextInputEditText>(R.id.identifierEditText)
                            .text!!.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
                            .text!!.toString()
                )
                // Closes the soft keyboard using this button's window token after the request has
                // been made.
                val inputMethodManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
            }
        }

        // Request code 11: sign-up screen
        requireView().findViewById<TextView>(R.id.signUpView).setOnClickListener {
            // Only a RESULT_OK from sign-up closes this screen; that is handled in the 11 branch
            // of onActivityResult.
            startActivityForResult(Intent(requireActivity(), SignUpActivity::class.java), 11)
        }

        // Request code 10: Google sign-in
        requireView().findViewById<SignInButton>(R.id.signInWithGoogleButton).setOnClickListener {
            // The outcome is read in the 10 branch of onActivityResult, which then asks the view
            // model to sign in.
            startActivityForResult(GoogleSignInHelper.googleSignClient.signInIntent, 10)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                // INITIAL only closes the loading dialog; the error states below return here after
                // their snackbar.
                SignInViewModel.SignInState.INITIAL -> {
                    fragmentManager!!
                        .findFragmentByTag(LOADING_DIALOG_TAG)?.let { it as DialogFragment }
                        ?.dismiss()
                }

                SignInViewModel.SignInState.SIGNING_IN -> {
                    // The dialog is added only when none is registered under the tag, so repeated
                    // SIGNING_IN values do not stack dialogs.
                    fragmentManager!!.also { if (it.findFragmentByTag(LOADING_DIALOG_TAG) == null)
                        LoadingDialogFragment().apply {
                            arguments = bundleOf("message_res_id" to R.string.please_wait)
                            isCancelable = false
                        }.show(it, LOADING_DIALOG_TAG)
                    }
                }

                // The cast requires the host to be SignInActivity; any other host throws
                // ClassCastException here.
                SignInViewModel.SignInState.SIGNED_IN -> {
                    (requireActivity() as SignInActivity)
                        .apply {
                            // The result is set before finish so that whoever started
                            // SignInActivity receives RESULT_OK.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                }

                SignInViewModel.SignInState.WRONG_CREDENTIALS -> {
                    Snackbar.make(
                        requireView().findViewById<LinearLayout>(R.id.signInContainer),
                        R.string.wrong_credentitals_message,
                        Snackbar.LENGTH_LONG
                    ).show()
                    // Writing INITIAL runs this observer again to dismiss the dialog, and stops
                    // the snackbar from showing again when LiveData redelivers its value to a
                    // recreated view.
                    viewModel.state.value = SignInViewModel.SignInState.INITIAL
                }

                SignInViewModel.SignInState.CONNECTION_PROBLEM -> {
                    Snackbar.make(
                        requireView().findViewById<LinearLayout>(R.id.signInContainer),
                        R.string.check_your_network,
                        Snackbar.LENGTH_LONG
                    ).show()
                    // Same reset to INITIAL as for wrong credentials.
                    viewModel.state.value = SignInViewModel.SignInState.INITIAL
                }

                else -> throw RuntimeException()
            }
        }

        // The watchers only react to later edits, so the starting state is computed here; with
        // both fields empty, the button starts disabled.
        updateSignInButtonState()
    }

    /**
     * Enabled only when both fields hold at least one character, e.g. identifier 'a' with an empty
     * password keeps the button disabled.
     */
    private fun updateSignInButtonState() {
        requireView().findViewById<MaterialButton>(R.id.signInButton).isEnabled =
            requireView().findViewById<TextInputEditText>(R.id.identifierEditText)
                .text!!.isNotEmpty() &&
            requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
                .text!!.isNotEmpty()
    }

    /**
     * Dispatches on the two request codes used by the click handlers; any other code throws
     * IllegalArgumentException.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10 -> {
                try {
                    // The account returned is discarded; getting past this call only shows that
                    // the Google step succeeded, and the view model is then asked to complete
                    // sign-in.
                    GoogleSignIn.getSignedInAccountFromIntent(data!!)
                        .getResult(ApiException::class.java)!!
                    viewModel.signInGoogleUser()
                } catch (exception: ApiException) {
                    // 7: network error, 15: timeout
                    if (exception.statusCode == 7 || exception.statusCode == 15)
                        // Statuses 7 and 15 both show the network message; every other status code
                        // shows the generic error message.
                        Toast.makeText(context, R.string.check_your_network, Toast.LENGTH_LONG).show()
                    else Toast.makeText(context, R.string.an_error_happened, Toast.LENGTH_LONG).show()
                }
            }

            11 -> {
                // A cancelled or failed sign-up leaves this screen open; RESULT_OK is passed on by
                // finishing SignInActivity with RESULT_OK too.
                if (resultCode == Activity.RESULT_OK) {
                    (requireActivity() as SignInActivity)
                        .apply {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                }
            }

            else -> throw IllegalArgumentException()
        }
    }
}
