/*
 * Exposes the signed-in user, read once from AuthUser.currentUser at construction.
 */
package app.viewmodel

import android.app.Application
import app.auth.AuthUser

class MainViewModel(application: Application)
    : ApiViewModel(application) {

    val userProfile = AuthUser.currentUser
}
