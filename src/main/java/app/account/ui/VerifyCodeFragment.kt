/*
 * Adapts OtpFragment to sign-up verification by supplying its body text, button label, OTP view
 * model and the step that follows success. The sign-up form arrives as the "sign_up_form" argument
 * set by SignUpFragment, and a verified code finishes SignUpActivity with RESULT_OK.
 */
package app.account.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import app.model.SignUpCredentials
import app.viewmodel.OTPViewModel
import app.viewmodel.SignUpOtpViewModel
import app.viewmodel.SignUpOtpViewModelFactory
import com.dalnono.sbcommunityapp.activities.SignUpActivity
import com.drawing.sketch.R

class VerifyCodeFragment : OtpFragment() {

    /**
     * Built on first use and scoped to this fragment; both `!!` throw if the "sign_up_form"
     * argument is missing, and the factory hands the form to the view model.
     */
    private val viewModel: SignUpOtpViewModel by lazy {
        val signUpForm = arguments!!.getParcelable<SignUpCredentials>("sign_up_form")!!
        ViewModelProvider(
                this,
                SignUpOtpViewModelFactory(requireActivity().application, signUpForm)
        ).get(SignUpOtpViewModel::class.java)
    }

    override fun getBodyText(): String = getString(R.string.enter_code_to_sign_up, viewModel.signUpForm.email)

    override fun getButtonText(): String = getString(R.string.sign_up)

    override fun getViewModel(): OTPViewModel = viewModel

    /**
     * The cast fails if the host activity is not SignUpActivity.
     */
    override fun navigateToNext() {
        (requireActivity() as SignUpActivity).apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
