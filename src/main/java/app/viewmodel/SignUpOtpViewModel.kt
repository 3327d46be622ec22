package app.viewmodel

import android.app.Application
import app.account.api.AccountModel
import app.account.api.SignUpCoroutine
import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials
import app.model.SignUpCredentials

class SignUpOtpViewModel(application: Application, val signUpForm: SignUpCredentials) : OtpViewModel(application) {
	private val repository = AccountModel()

	override fun verify(otp: Int) {
		verifyOtp {
			// Completes sign-up with the entered OTP and returns the new profile.
			val profile = repository.executor.execute(SignUpCoroutine(repository, signUpForm, otp, null))
			// sign in the user in the application level
			val credentials = PasswordCredentials(profile.id, signUpForm.password)
			AuthUser.signIn(profile, credentials)
		}
	}

	override fun resend() {
		resendOtp {
			repository.sendSignUpOTP(signUpForm)
		}
	}
}
