/*
 * Collects sign-up fields, keeps the Next button enabled only while every required field is filled
 * and both passwords match, and asks the view model to send an OTP. Every field's text watcher
 * re-runs updateNextButtonState; a Next click builds signUpForm and calls sendOtp. The view
 * model's state then drives onStateChanged, which shows or hides a tagged loading dialog, opens
 * VerifyCodeFragment, or shows a network snackbar. Its errorMessages feed per-field errors through
 * setErrorMessages. The view lookups at the end of the file call requireView on every access, so
 * they only work while the fragment's view exists.
 */
package app.account.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.dialog.LoadingDialogFragment
import app.model.SignUpCredentials
import app.util.getViewModel
import app.viewmodel.SignUpViewModel
import app.viewmodel.sendOtp
import com.drawing.sketch.R
import com.google.android.material.snackbar.Snackbar
import com.dalnono.sbcommunityapp.activities.SignUpActivity
import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    /**
     * Created on first access, which is the observe calls in onViewCreated.
     */
    private val viewModel: SignUpViewModel by lazy { getViewModel(SignUpViewModel::class.java) }

    /**
     * Built fresh from the current field text on every read, so the OTP_SENT branch gets whatever
     * the fields hold at that moment, not a copy taken at click time.
     */
    private val signUpForm: SignUpCredentials
        get() = SignUpCredentials(
            email = emailEditText.text!!.toString(),
            name = nameEditText.text!!.toString(),
            username = usernameEditText.text!!.toString(),
            password = passwordEditText.text!!.toString().also {
                val confirmedPassword = confirmPasswordEditText.text!!.toString()
                // The getter throws whenever the passwords differ; the click path avoids this only
                // because updateNextButtonState disables Next in that case.
                if (it != confirmedPassword) throw RuntimeException()
            }
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each of the five watchers re-checks the button after every edit, so typing in any field
        // can enable or disable Next.
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateNextButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        usernameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateNextButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateNextButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateNextButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        confirmPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateNextButtonState()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The form is read before sendOtp so a password mismatch throws before any request starts;
        // the keyboard is then hidden using the container's window token.
        nextButton.setOnClickListener {
            val form = signUpForm
            viewModel.sendOtp(form)
            // Hide the soft keyboard
            (signUpContainer.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(signUpContainer.windowToken, 0)
        }

        // Tied to viewLifecycleOwner so observers are dropped with the view; a recreated view
        // receives the latest state again, which is why some branches below reset it.
        viewModel.state.observe(viewLifecycleOwner, Observer(::onStateChanged))
        viewModel.errorMessages.observe(viewLifecycleOwner, Observer(::setErrorMessages))

        // Makes links inside the terms text respond to taps.
        termsAgreeView.movementMethod = LinkMovementMethod.getInstance()


        // Sets the initial button state before any typing; with all fields empty,
        // password.isNotEmpty() is false, so Next starts disabled.
        updateNextButtonState()
    }

    private fun hideLoadingDialog() {
        // Uses the same "loading_dialog" tag as the SENDING_OTP branch and does nothing when no
        // dialog is showing, so it can be called from any state.
        val loadingDialog = fragmentManager!!.findFragmentByTag("loading_dialog")
        if (loadingDialog != null)
            (loadingDialog as DialogFragment).dismiss()
    }

    private fun onStateChanged(state: SignUpViewModel.SignUpState) {
        when (state) {
            SignUpViewModel.SignUpState.SENDING_OTP -> {
                val manager = fragmentManager!!
                // The tag check stops a second dialog from stacking when SENDING_OTP is delivered
                // again, for example after the view is recreated.
                if (manager.findFragmentByTag("loading_dialog") == null) {

                    LoadingDialogFragment().apply {
                        arguments = bundleOf("message_res_id" to R.string.please_wait)
                        // Not cancelable, so the user cannot dismiss the dialog while the request
                        // runs.
                        isCancelable = false
                        show(manager, "loading_dialog")
                    }

                }
            }
            SignUpViewModel.SignUpState.OTP_SENT -> {
                hideLoadingDialog()

                (requireActivity() as SignUpActivity).let { activity ->
                    val signUpCredentials = signUpForm
                    // Swaps in VerifyCodeFragment under the "sign_up_form" key it reads back, and
                    // adds the step to the back stack so Back returns to this form.
                    activity.supportFragmentManager.beginTransaction().apply {
                        replace(R.id.fragmentContainer, VerifyCodeFragment().apply {
                            arguments = bundleOf("sign_up_form" to signUpCredentials)
                        })
                        addToBackStack(null)
                        commit()
                    }
                }

                // Resetting prevents a repeat navigation when the stored OTP_SENT would otherwise
                // be redelivered to a new observer after returning here.
                viewModel.state.value = SignUpViewModel.SignUpState.INITIAL
            }
            // Only closes the dialog; the field messages arrive separately through errorMessages.
            SignUpViewModel.SignUpState.INVALID_FORM -> hideLoadingDialog()
            SignUpViewModel.SignUpState.CONNECTION_PROBLEM -> {
                hideLoadingDialog()
                Snackbar.make(signUpContainer, R.string.check_your_network, Snackbar.LENGTH_LONG).show()
                // Reset so the snackbar is not shown again on redelivery.
                viewModel.state.value = SignUpViewModel.SignUpState.INITIAL
            }

            SignUpViewModel.SignUpState.INITIAL -> hideLoadingDialog()
            else -> throw RuntimeException()
        }
    }

    /**
     * For example, password "abc" with confirmation "abd" sets the mismatch error on the confirm
     * layout and disables Next.
     */
    private fun updateNextButtonState() {
        val password = passwordEditText.text!!.toString()
        val confirmedPassword = confirmPasswordEditText.text!!.toString()

        val passwordsMatch = password == confirmedPassword

        confirmPasswordTextInputLayout.error =
            if (passwordsMatch) "" else getString(R.string.passwords_not_match)

        // The confirmation field needs no separate empty check, because it must equal a password
        // that is already non-empty.
        nextButton.isEnabled = passwordsMatch &&
                nameEditText.text!!.isNotEmpty() &&
                usernameEditText.text!!.isNotEmpty() &&
                emailEditText.text!!.isNotEmpty() &&
                password.isNotEmpty()
    }

    /**
     * Copies one message per layout; the confirm-password layout is left to updateNextButtonState.
     */
    private fun setErrorMessages(errorMessages: SignUpFormErrorMessages) {
        emailTextInputLayout.error = errorMessages.email
        nameTextInputLayout.error = errorMessages.name
        usernameTextInputLayout.error = errorMessages.username
        passwordTextInputLayout.error = errorMessages.password
    }
}

// The form's views, found as kotlinx.android.synthetic found them.
private val Fragment.emailEditText get() = requireView().findViewById<TextInputEditText>(R.id.emailEditText)
/**
 * Each access repeats requireView().findViewById, which throws IllegalStateException before the
 * view is created or after it is destroyed.
 */
private val Fragment.nameEditText get() = requireView().findViewById<TextInputEditText>(R.id.nameEditText)
private val Fragment.usernameEditText get() = requireView().findViewById<TextInputEditText>(R.id.usernameEditText)
private val Fragment.passwordEditText get() = requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
private val Fragment.confirmPasswordEditText get() = requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText)
private val Fragment.nextButton get() = requireView().findViewById<MaterialButton>(R.id.nextButton)
private val Fragment.signUpContainer get() = requireView().findViewById<LinearLayout>(R.id.signUpContainer)
private val Fragment.termsAgreeView get() = requireView().findViewById<TextView>(R.id.termsAgreeView)
private val Fragment.emailTextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout)
private val Fragment.nameTextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.nameTextInputLayout)
private val Fragment.usernameTextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.usernameTextInputLayout)
private val Fragment.passwordTextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout)
private val Fragment.confirmPasswordTextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.confirmPasswordTextInputLayout)
