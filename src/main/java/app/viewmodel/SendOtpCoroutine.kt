/*
 * Sends the sign-up OTP and turns the outcome into a SignUpState plus per-field form errors.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.exception.AuthenticationException
import app.exception.ChainedException
import app.exception.SignUpFormException
import app.exception.UnknownException
import app.model.SignUpCredentials
import app.viewmodel.SignUpViewModel.SignUpState
import com.drawing.sketch.R
import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages
import kotlinx.coroutines.launch

fun SignUpViewModel.sendOtp(signUpForm: SignUpCredentials) {
	viewModelScope.launch {
		state.value = SignUpState.SENDING_OTP
		// Clears errors from an earlier attempt so stale messages don't stay after a retry.
		errorMessages.value = SignUpFormErrorMessages()
		try {
			repository.sendSignUpOTP(signUpForm)
			state.value = SignUpState.OTP_SENT
		} catch (e: SignUpFormException) {
			// Uses the field messages the exception carries; errorMessages is always set before
			// state, so observers reacting to INVALID_FORM read the new messages.
			errorMessages.value = e.errorMessages
			state.value = SignUpState.INVALID_FORM
		} catch (e: UnknownException) {
			// UnknownException is shown as an email already registered error.
			errorMessages.value = SignUpFormErrorMessages(
				email = getString(R.string.email_already_registered)
			)
			state.value = SignUpState.INVALID_FORM
		} catch (e: AuthenticationException) {
			// AuthenticationException is shown as a username already registered error.
			errorMessages.value = SignUpFormErrorMessages(
				username = getString(R.string.username_already_registered)
			)
			state.value = SignUpState.INVALID_FORM
		} catch (e: ChainedException) {
			// Field errors stay cleared here, and only the state reports the failure.
			state.value = SignUpState.CONNECTION_PROBLEM
		}
	}
}
