package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountModel
import app.auth.AuthUser
import com.dalnono.sbcommunityapp.model.UserProfile

/**
 * One user's profile, asked of the server as the signed-in user, so that it tells whether they
 * follow each other.
 */
class ProfileViewModel(application: Application, val userIdentifier: String) : ApiViewModel(application) {

    val profile = MutableLiveData<UserProfile?>()
    val state = MutableLiveData(State.LOADING)
    val repository = AccountModel(AuthUser::credentials)

    enum class State {
        LOADING,
        LOADED,
        FAILED,
        NOT_FOUND
    }

    init {
        executeApiCall { loadProfile() }
    }
}
