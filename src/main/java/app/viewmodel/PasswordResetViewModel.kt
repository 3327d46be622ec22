/*
 * Holds the password reset screen's observable state, status message and form error, starting at
 * INITIAL and empty text; sendOTP drives them through otpRepository.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountModel

class PasswordResetViewModel(application: Application) : ApiViewModel(application) {

    val state = MutableLiveData(PasswordResetState.INITIAL)
    val message = MutableLiveData("")
    val formError = MutableLiveData("")

    val otpRepository = AccountModel()

    enum class PasswordResetState {
        INITIAL,
        SENDING_OTP,
        OTP_SENT,
        CONNECTION_PROBLEM,
        USER_DOES_NOT_EXIST,
        INVALID_FORM
    }
}
