/*
 * Starts a coroutine asking the server for a password reset code and maps the outcome: OTP_SENT on
 * success, CONNECTION_PROBLEM, USER_DOES_NOT_EXIST with a not-found message on ServerException, or
 * INVALID_FORM with the error text.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.auth.credentials.PasswordCredentials
import app.exception.ChainedException
import app.exception.ErrorMessageException
import app.exception.ServerException
import app.viewmodel.PasswordResetViewModel.PasswordResetState
import com.drawing.sketch.R
import kotlinx.coroutines.launch

fun PasswordResetViewModel.sendOTP(credentials: PasswordCredentials) = viewModelScope.launch {
    state.postValue(PasswordResetState.SENDING_OTP)
    // Clearing both texts first keeps an earlier error from staying on screen after a retry.
    message.postValue("")
    formError.postValue("")

    try {
        otpRepository.sendPasswordResetOTP(credentials)
        state.postValue(PasswordResetState.OTP_SENT)
    } catch (e: ChainedException) {
        state.postValue(PasswordResetState.CONNECTION_PROBLEM)
    } catch (e: ServerException) {
        state.postValue(PasswordResetState.USER_DOES_NOT_EXIST)
        message.postValue(getString(R.string.user_not_found))
    } catch (e: ErrorMessageException) {
        state.postValue(PasswordResetState.INVALID_FORM)
        formError.postValue(e.errorMessage)
    }
}
