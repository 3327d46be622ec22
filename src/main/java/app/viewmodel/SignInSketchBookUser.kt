/*
 * Signs in with a typed username and password through executeSignInFunction.
 */
package app.viewmodel

import app.account.api.AccountModel
import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials

fun SignInViewModel.signInSketchBookUser(username: String, password: String) {
	executeSignInFunction {
		// sign in the user in the application level
		val credentials = PasswordCredentials(username, password)
		// The lambda supplies the typed credentials directly.
		val accountModel = AccountModel { credentials }
		val profile = accountModel.getProfile()
		// Runs only if getProfile succeeded, so signIn never gets credentials that failed.
		AuthUser.signIn(profile, credentials)
	}
}
