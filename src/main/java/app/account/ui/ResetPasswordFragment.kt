/*
 * Sets up the second password reset step on top of OtpFragment. It supplies an OTP view model
 * built from the identifier and password that PasswordResetFragment put in the arguments, together
 * with the screen's texts. After success it shows a toast and finishes the activity.
 */
package app.account.ui

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.auth.credentials.PasswordCredentials
import app.viewmodel.OTPViewModel
import app.viewmodel.PasswordResetOTPViewModel
import app.viewmodel.ViewModelFactory
import com.drawing.sketch.R

class ResetPasswordFragment : OtpFragment() {

    /**
     * Both arguments must be present, or the !! checks throw on first use.
     */
    private val viewModel by lazy {
        val identifier = arguments!!.getString("identifier")!!
        val password = arguments!!.getString("password")!!
        val credentials = PasswordCredentials(identifier, password)
        val factory = ViewModelFactory(requireActivity().application, credentials)
        // Scoped to this fragment's own store, so the view model lives as long as this screen.
        ViewModelProvider(viewModelStore, factory).get(PasswordResetOTPViewModel::class.java)
    }

    override fun getViewModel(): OTPViewModel = viewModel

    override fun getBodyText() = getString(R.string.enter_code_to_reset_password)

    override fun getButtonText() = getString(R.string.reset_password)

    override fun navigateToNext() {
        Toast.makeText(requireContext(), R.string.password_changed_successfully, Toast.LENGTH_LONG).show()
        // Finishing the activity ends the whole reset flow, including the earlier step on the back
        // stack.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
