/*
 * Verifies or resends the sign-up OTP for the form captured at construction.
 */
package app.viewmodel

import android.app.Application
import app.account.api.AccountModel
import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials
import app.model.SignUpCredentials

class SignUpOtpViewModel(application: Application, val signUpForm: SignUpCredentials) : OTPViewModel(application) {
	private val repository = AccountModel()

	override fun verifyOTP(otp: Int) {
		verifyOTP {
			// signUp takes the form and the entered code and returns the new profile.
			val profile = repository.signUp(signUpForm, otp)
			// sign in the user in the application level
			val credentials = PasswordCredentials(profile.id, signUpForm.password)
			AuthUser.signIn(profile, credentials)
		}
	}

	override fun resendOTP() {
		resendOTP {
			// Resending reuses the same stored form.
			repository.sendSignUpOTP(signUpForm)
		}
	}
}
