/*
 * Holds the sign-in state the UI observes; executeSignInFunction writes it, starting from INITIAL.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

class SignInViewModel(application: Application) : ApiViewModel(application) {
	val state = MutableLiveData(SignInState.INITIAL)
	enum class SignInState {
		INITIAL,
		SIGNING_IN,
		SIGNED_IN,
		WRONG_CREDENTIALS,
		CONNECTION_PROBLEM,
	}
}
