/*
 * Runs a one-time-code entry screen by wiring the code field, the verify and resend controls and
 * the view model's otpState LiveData. Clicks call verifyOTP or resendOTP; the view model then
 * changes otpState, and the observer shows or dismisses a loading dialog found by tag, sets a
 * field error, shows a snackbar or calls navigateToNext. The transient states (connection problem,
 * code resent) are written back to INITIAL after their snackbar. getViewModel is called again at
 * each use, so the clicks and the observer share state only if it returns the same instance each
 * time.
 */
package app.account.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.dialog.LoadingDialogFragment
import app.viewmodel.OTPViewModel
import com.drawing.sketch.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Showing and dismissing both look the loading dialog up by this tag, so a dialog already
 * registered under it is reused instead of a second one being added.
 */
private const val LOADING_DIALOG_TAG = "loading_dialog"

/**
 * Shared code-entry screen. Subclasses supply the view model, the texts and what happens after
 * CORRECT_OTP.
 */
abstract class OtpFragment : Fragment(R.layout.fragment_otp){
    /**
     * Called by every click handler and when the observer is registered, so all actions and the
     * state machine go through whatever instance this returns.
     */
    abstract fun getViewModel(): OTPViewModel

    /**
     * The observer is bound to viewLifecycleOwner, so it is removed with the view and registered
     * again whenever the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bodyTextView = requireView().findViewById<TextView>(R.id.bodyTextView)
        bodyTextView.text = getBodyText()

        val otpEditText = requireView().findViewById<TextInputEditText>(R.id.otpEditText)
        // Runs on every edit and reads the field fresh: the verify button is enabled only at
        // exactly 6 characters, e.g. '12345' leaves it disabled and '123456' enables it.
        otpEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<MaterialButton>(R.id.verifyButton).isEnabled =
                    requireView().findViewById<TextInputEditText>(R.id.otpEditText).text!!.length == 6
            }
        })

        // Resending only asks the view model; feedback returns through the RESENDING_OTP and
        // OTP_RESENT states below.
        requireView().findViewById<TextView>(R.id.resendOTPView).setOnClickListener {
            getViewModel().resendOTP()
        }

        requireView().findViewById<MaterialButton>(R.id.verifyButton).apply {
            text = getButtonText()
            setOnClickListener {
                val otp =
                    requireView().findViewById<TextInputEditText>(R.id.otpEditText).text!!
                // The code is parsed as a decimal Int, so leading zeros are dropped: '012345' is
                // sent as 12345.
                getViewModel().verifyOTP(otp.toString().toInt())
                // Closes the soft keyboard using this button's window token once the code has been
                // submitted.
                val inputMethodManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
            }
        }

        getViewModel().otpState.observe(viewLifecycleOwner) {
            when (it) {

                // INITIAL is the rest state that the transient states below reset to; reaching it
                // closes any loading dialog still shown.
                OTPViewModel.OtpState.INITIAL -> dismissLoadingDialog()

                OTPViewModel.OtpState.VERIFYING_OTP, OTPViewModel.OtpState.RESENDING_OTP -> {
                    // The non-cancelable please-wait dialog is added only when none is registered
                    // under the tag, so moving between VERIFYING_OTP and RESENDING_OTP keeps the
                    // same dialog.
                    fragmentManager!!.also { if (it.findFragmentByTag(LOADING_DIALOG_TAG) == null)
                        LoadingDialogFragment().apply {
                            arguments = bundleOf("message_res_id" to R.string.please_wait)
                            isCancelable = false
                        }.show(it, LOADING_DIALOG_TAG)
                    }
                }

                // The loading dialog is not dismissed here; what happens to the screen is left to
                // navigateToNext.
                OTPViewModel.OtpState.CORRECT_OTP -> navigateToNext()

                // The error text stays on the input layout; nothing in this class clears it on
                // later edits.
                OTPViewModel.OtpState.WRONG_OTP -> {
                    dismissLoadingDialog()
                    requireView().findViewById<TextInputLayout>(R.id.otpTextInputLayout)
                        .error = getString(R.string.wrong_otp_error_msg)
                }

                OTPViewModel.OtpState.CONNECTION_PROBLEM -> {
                    Snackbar.make(
                        requireView().findViewById<LinearLayout>(R.id.otpContainer),
                        R.string.check_your_network,
                        Snackbar.LENGTH_LONG
                    ).show()
                    // Writing INITIAL runs this observer again, which dismisses the dialog, and
                    // stops the snackbar from reappearing when LiveData redelivers its last value
                    // to a recreated view.
                    getViewModel().otpState.value = OTPViewModel.OtpState.INITIAL
                }

                OTPViewModel.OtpState.OTP_RESENT -> {
                    Snackbar.make(
                        requireView().findViewById<LinearLayout>(R.id.otpContainer),
                        R.string.code_sent_msg,
                        Snackbar.LENGTH_LONG
                    ).show()
                    // Same reset to INITIAL as for the connection problem, with the same effect on
                    // the dialog.
                    getViewModel().otpState.value = OTPViewModel.OtpState.INITIAL
                }

                else -> throw RuntimeException()
            }
        }
    }

    abstract fun getButtonText(): String

    abstract fun getBodyText(): String

    abstract fun navigateToNext()

    /**
     * Finds the dialog by tag rather than by a stored reference, and does nothing when none is
     * registered.
     */
    private fun dismissLoadingDialog() {
        fragmentManager!!
            .findFragmentByTag(LOADING_DIALOG_TAG)
            ?.let { it as DialogFragment }
            ?.dismiss()
    }
}
