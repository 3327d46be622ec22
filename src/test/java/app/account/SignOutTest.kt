package app.account

import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials
import app.viewmodel.MainViewModel
import app.viewmodel.signOut
import com.dalnono.sbcommunityapp.model.UserProfile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @Test
    fun signOutForgetsTheUser() {
        val profile = UserProfile("1", "ada", "Ada", null, 0, 0, 0, null, null, null, null, null)
        AuthUser.signIn(profile, PasswordCredentials("ada", "correct horse"))
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())

        runBlocking { viewModel.signOut().first() }
        waitUntil { AuthUser.userId == null }
        assertNull(AuthUser.credentials())
        waitUntil { viewModel.userProfile.value == null }
    }
}
