/*
 * Runs the first password reset step, where the user enters an identifier, a new password and its
 * confirmation. Edits to any of the three fields re-check whether they are complete and matching,
 * and Next is enabled only then. Tapping Next hides the keyboard and passes the credentials to the
 * view model. The view model's state LiveData then drives the screen: it shows a loading dialog,
 * opens ResetPasswordFragment with the credentials, shows a network snackbar, or dismisses the
 * dialog. Two ErrorObserver instances copy the view model's message and formError strings onto the
 * identifier and password input layouts.
 */
package app.account.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.auth.credentials.PasswordCredentials
import app.dialog.LoadingDialogFragment
import app.util.ViewModelUtils
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.sendOTP
import com.drawing.sketch.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalnono.sbcommunityapp.activities.PasswordResetActivity

class PasswordResetFragment : Fragment(R.layout.fragment_password_reset) {

    /**
     * Lazy, so the view model is first fetched when onViewCreated registers its observers.
     */
    val viewModel by lazy { ViewModelUtils.getViewModel(this, PasswordResetViewModel::class.java) }

    fun readCredentials(): PasswordCredentials {
        // Reads the live field contents, so it must only be called while the view exists.
        val identifier = requireView().findViewById<TextInputEditText>(R.id.identifierEditText).text!!.toString()
        val password = requireView().findViewById<TextInputEditText>(R.id.passwordEditText).text!!.toString()
        return PasswordCredentials(identifier, password)
    }

    /**
     * Looks in the same manager that show() uses below, and does nothing if no dialog with that
     * tag is present.
     */
    fun dismissLoadingDialog() {
        val fragment =
            (fragmentManager!!.findFragmentByTag("loading_dialog") ?:
            return) as DialogFragment
        fragment.dismiss()
    }

    /**
     * Example: password "abc" and confirmation "ab" show the mismatch error and disable Next; two
     * matching non-empty passwords with an empty identifier clear the error but keep Next
     * disabled.
     */
    fun updateNextButtonState() {
        val nextButton = requireView().findViewById<MaterialButton>(R.id.nextButton)
        val password = requireView().findViewById<TextInputEditText>(R.id.passwordEditText).text!!.toString()
        val confirmedPassword = requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText).text!!.toString()
        val areIdentical = password == confirmedPassword
        requireView().findViewById<TextInputLayout>(R.id.confirmPasswordTextInputLayout)
            .error = if (areIdentical) "" else getString(R.string.passwords_not_match)
        val identifier = requireView().findViewById<TextInputEditText>(R.id.identifierEditText).text!!.toString()
        nextButton.isEnabled = (areIdentical && password.isNotEmpty() && identifier.isNotEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All three fields re-run the same check after every edit, so the button state never lags
        // behind the input.
        view.findViewById<TextInputEditText>(R.id.identifierEditText).addTextChangedListener(
            afterTextChanged = { updateNextButtonState() }
        )
        view.findViewById<TextInputEditText>(R.id.passwordEditText).addTextChangedListener(
            afterTextChanged = { updateNextButtonState() }
        )
        view.findViewById<TextInputEditText>(R.id.confirmPasswordEditText).addTextChangedListener(
            afterTextChanged = { updateNextButtonState() }
        )
        view.findViewById<MaterialButton>(R.id.nextButton).setOnClickListener {
            // We don't need the keyboard anymore, hide it
            val nextButton = requireView().findViewById<MaterialButton>(R.id.nextButton)
            val imm = nextButton.context.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(nextButton.windowToken, 0)

            // The credentials are taken from the fields at the moment of the tap.
            val credentials = readCredentials()

            viewModel.sendOTP(credentials)

        }
        // Tied to viewLifecycleOwner, so the observer is removed with the view. The cast throws if
        // the LiveData holds any other type.
        viewModel.state.observe(viewLifecycleOwner, LambdaObserver { state ->
            when (state as PasswordResetViewModel.PasswordResetState) {
                PasswordResetViewModel.PasswordResetState.SENDING_OTP -> {
                    // Repeated SENDING_OTP values reuse the existing dialog instead of stacking a
                    // second one under the same tag.
                    val loadingDialog = fragmentManager!!.findFragmentByTag("loading_dialog")
                    if (loadingDialog == null) {
                        val dialog = LoadingDialogFragment()
                        dialog.arguments = Bundle().apply {
                            putInt("message_res_id", R.string.please_wait)
                        }
                        dialog.isCancelable = false
                        dialog.show(fragmentManager!!, "loading_dialog")
                    }
                }
                PasswordResetViewModel.PasswordResetState.OTP_SENT -> {
                    // The host activity must be PasswordResetActivity. The next screen replaces
                    // this one in the activity's container, and the back stack entry lets Back
                    // return here.
                    val activity = requireActivity() as PasswordResetActivity
                    // Credentials are read again from the fields, so the next screen gets whatever
                    // the fields hold when OTP_SENT arrives.
                    val credentials = readCredentials()
                    val nextFragment = ResetPasswordFragment()
                    nextFragment.arguments = Bundle().apply {
                        putString("identifier", credentials.identifier)
                        putString("password", credentials.password)
                    }
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, nextFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    // Reset so that LiveData redelivering OTP_SENT to a reactivated observer does
                    // not navigate again.
                    viewModel.state.value = PasswordResetViewModel.PasswordResetState.INITIAL
                }
                PasswordResetViewModel.PasswordResetState.CONNECTION_PROBLEM -> {
                    val snackbar = Snackbar.make(
                        requireView().findViewById(R.id.passwordResetContainer),
                        R.string.check_your_network,
                        Snackbar.LENGTH_LONG
                    )
                    snackbar.show()
                    // Setting INITIAL is also delivered to this observer, which dismisses the
                    // loading dialog through the INITIAL branch.
                    viewModel.state.value = PasswordResetViewModel.PasswordResetState.INITIAL
                }
                PasswordResetViewModel.PasswordResetState.INITIAL -> dismissLoadingDialog()
                PasswordResetViewModel.PasswordResetState.USER_DOES_NOT_EXIST -> dismissLoadingDialog()
                else -> dismissLoadingDialog()
            }
        })
        // Code 0 routes strings to the identifier layout and code 1 to the password layout; see
        // ErrorObserver.
        viewModel.message.observe(viewLifecycleOwner, ErrorObserver(0, this))
        viewModel.formError.observe(viewLifecycleOwner, ErrorObserver(1, this))
        // Sets the button state for the restored or empty fields before any edit happens.
        updateNextButtonState()
    }

    /**
     * The field code chooses which input layout shows the error; a null value clears that layout's
     * error. Codes other than 0 and 1 throw.
     */
    class ErrorObserver(private val field: Int, val fragment: PasswordResetFragment): Observer<String?> {
        override fun onChanged(value: String?) {
            when (field) {
                0 -> {
                    val identifierInputLayout =
                        fragment.requireView().findViewById<TextInputLayout>(R.id.identifierTextInputLayout)
                    identifierInputLayout.error = value
                }
                1 -> {
                    val passwordInputLayout =
                        fragment.requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout)
                    passwordInputLayout.error = value
                }
                else -> throw NullPointerException()
            }
        }
    }
}
