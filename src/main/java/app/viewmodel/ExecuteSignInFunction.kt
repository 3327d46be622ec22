/*
 * Wraps a sign-in block so the UI sees SIGNING_IN while the block runs and then one outcome state.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.exception.ChainedException
import app.exception.ValidationException
import kotlinx.coroutines.launch

/**
 * Runs [block] in [viewModelScope] and publishes the resulting sign-in state
 */
fun SignInViewModel.executeSignInFunction(block: suspend () -> Unit) {
	viewModelScope.launch {
		state.value = SignInViewModel.SignInState.SIGNING_IN
		try {
			block()
			// Reached only if block returns without throwing.
			state.value = SignInViewModel.SignInState.SIGNED_IN
		} catch (e: ValidationException) {
			// ValidationException is shown as wrong credentials and ChainedException as a
			// connection problem.
			state.value = SignInViewModel.SignInState.WRONG_CREDENTIALS
		} catch (e: ChainedException) {
			state.value = SignInViewModel.SignInState.CONNECTION_PROBLEM
		}
	}
}
