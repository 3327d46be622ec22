/*
 * Supplies PasswordResetOTPViewModel with the stored application and credentials, which its
 * constructor needs; any other requested class throws IllegalArgumentException.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.credentials.PasswordCredentials

class ViewModelFactory(
    val application: Application,
    val userCredentials: PasswordCredentials
) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because modelClass was just matched exactly.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == PasswordResetOTPViewModel::class.java)
            return PasswordResetOTPViewModel(
                application = application,
                userCredentials = userCredentials
            ) as T
        else
            throw IllegalArgumentException()
    }
}
