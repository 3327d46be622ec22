/*
 * Base for screens that resend and check a one-time code: subclasses implement the no-argument
 * resendOTP and verifyOTP by handing their server call to the lambda overloads, which launch it in
 * viewModelScope and report progress and outcome through otpState.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.exception.ChainedException
import app.exception.NoDataException
import kotlinx.coroutines.launch

abstract class OTPViewModel(application: Application) :
    ApiViewModel(application) {

    val otpState = MutableLiveData(OtpState.INITIAL)
    abstract fun resendOTP()
    abstract fun verifyOTP(otp: Int)

    /**
     * Only ChainedException is mapped here, to CONNECTION_PROBLEM; setValue is allowed because
     * viewModelScope runs on the main thread.
     */
    fun resendOTP(otpSender: suspend () -> Unit) = viewModelScope.launch {
        try {
            otpState.setValue(OtpState.RESENDING_OTP)
            otpSender()
            otpState.setValue(OtpState.OTP_RESENT)
        } catch (e: ChainedException) {
            otpState.setValue(OtpState.CONNECTION_PROBLEM)
        }
    }

    /**
     * Failure is signalled only by a thrown exception: NoDataException means the code was rejected
     * (WRONG_OTP), ChainedException a connection problem, and anything else is not caught.
     */
    fun verifyOTP(otpVerifier: suspend () -> Unit) = viewModelScope.launch {
        try {
            otpState.setValue(OtpState.VERIFYING_OTP)
            otpVerifier()
            otpState.setValue(OtpState.CORRECT_OTP)
        } catch (e: ChainedException) {
            otpState.setValue(OtpState.CONNECTION_PROBLEM)
        } catch (e: NoDataException) {
            otpState.setValue(OtpState.WRONG_OTP)
        }
    }



    enum class OtpState {
        INITIAL,
        RESENDING_OTP,
        OTP_RESENT,
        VERIFYING_OTP,
        CORRECT_OTP,
        WRONG_OTP,
        CONNECTION_PROBLEM
    }
}
