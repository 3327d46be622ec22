/*
 * Lets a ViewModelProvider create SignUpOtpViewModel with the sign-up form its constructor needs.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.SignUpCredentials

class SignUpOtpViewModelFactory(val application: Application, val signUpForm: SignUpCredentials) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// Exact class match; any other class, subclasses included, reaches the throw below.
		if (modelClass == SignUpOtpViewModel::class.java){
			@Suppress("UNCHECKED_CAST")
			return SignUpOtpViewModel(
				application,
				signUpForm
			) as T
		} else {
			throw IllegalArgumentException()
		}
	}
}
