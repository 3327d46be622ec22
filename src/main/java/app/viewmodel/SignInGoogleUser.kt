package app.viewmodel

import app.ui.CoroutineUtils
import app.account.api.AccountModel
import app.auth.AuthUser
import app.auth.credentials.GoogleSignInHelper

fun SignInViewModel.signInGoogleUser() {
	executeSignInFunction {
		// sign in the user in the application level
		val accountModel = AccountModel(GoogleSignInHelper::getCredentials)
		// The profile is fetched first; nothing is saved unless this request succeeds.
		val profile = accountModel.getProfile()
		CoroutineUtils.prepareSignIn()
		val userId = profile.id
		// save the userId
		AuthUser.userId = userId
		// save the credentials
		AuthUser.run {
			// Stores a JSON record of the sign-in type and profile id.
			credentialsFile.saveCredentials("""{
            "type": "google",
            "userID": "$userId"
        }""".trimIndent())
		}
		AuthUser.saveProfile(profile)
	}
}
