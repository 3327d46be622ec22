/*
 * Binds the code flow to password reset: resend asks AccountModel for a new reset code for the
 * credentials, and verify submits the entered code with them to reset the password.
 */
package app.viewmodel

import android.app.Application
import app.account.api.AccountModel
import app.auth.credentials.PasswordCredentials

class PasswordResetOTPViewModel(
    application: Application,
    val userCredentials: PasswordCredentials
) : OTPViewModel(application) {

    val otpRepository = AccountModel()

    override fun resendOTP() {
        resendOTP {
            otpRepository.sendPasswordResetOTP(userCredentials)
        }
    }

    override fun verifyOTP(otp: Int) {
        verifyOTP {
            otpRepository.resetPassword(userCredentials, otp)
        }
    }
}
