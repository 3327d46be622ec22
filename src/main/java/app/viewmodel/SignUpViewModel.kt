/*
 * State, field errors and repository that the sendOtp extension reads and writes.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountModel
import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages

class SignUpViewModel(application: Application) : ApiViewModel(application) {
	val state = MutableLiveData(SignUpState.INITIAL)
	enum class SignUpState {
		INITIAL,
		SENDING_OTP,
		OTP_SENT,
		INVALID_FORM,
		CONNECTION_PROBLEM,
	}
	/**
	 * Starts empty, so no field errors show before the first attempt.
	 */
	val errorMessages = MutableLiveData(SignUpFormErrorMessages())
	/**
	 * Public because sendOtp is an extension and cannot reach private members.
	 */
	val repository = AccountModel()
}
