/*
 * Gives the rest of the app suspend functions for the account API: one-time-code requests,
 * sign-up, password reset, profile and user lookup, cursor-paged lists and follow changes. Each
 * call goes to a single Retrofit AccountService and runs inside APICallExecutor, so it leaves the
 * calling dispatcher, and HTTP and socket failures surface as the app's own runtime exceptions.
 */
package app.account.api

import app.auth.credentials.Credentials
import app.auth.credentials.PasswordCredentials
import app.model.SignUpCredentials

class AccountModel(
	credentialsFactory: () -> Credentials? = NoOpCredentialsFactory
) {
  /**
   * The Retrofit client is built once per model. The credentials factory itself, rather than a
   * credentials value, is handed to the auth header interceptor.
   */
  private val accountService = RetrofitClientFactory(credentialsFactory).retrofit.create(
    AccountService::class.java
  )
  private val executor: APICallExecutor = APICallExecutor()

  /**
   * This is the default factory, so a model built without arguments hands the interceptor null
   * credentials.
   */
  private object NoOpCredentialsFactory : () -> Credentials? {
    override fun invoke(): Credentials? = null
  }

  /**
   * Block body: the service result is dropped and callers get Unit, as in the other block-bodied
   * calls, while expression-bodied calls return the service result.
   */
  @Throws(RuntimeException::class)
  suspend fun sendPasswordResetOTP(credentials: PasswordCredentials) {
    executor.invoke {
      accountService.requestPasswordOtp(credentials.identifier, credentials.password)
    }
  }

  @Throws(RuntimeException::class)
  suspend fun sendSignUpOTP(credentials: SignUpCredentials) {
    executor.invoke {
      accountService.requestSignUpOtp(
        credentials.email, credentials.name, credentials.username, credentials.password
      )
    }
  }

  @Throws(RuntimeException::class)
  suspend fun getProfile() = executor.invoke {
    accountService.getProfile()
  }

  @Throws(RuntimeException::class)
  suspend fun signUp(credentials: SignUpCredentials, otp: Int) = executor.invoke {
    accountService.signUp(credentials.email, credentials.name, credentials.username, credentials.password, otp)
  }

  @Throws(RuntimeException::class)
  suspend fun resetPassword(credentials: PasswordCredentials, otp: Int) {
    executor.invoke { accountService.resetPassword(credentials.identifier, credentials.password, otp) }
  }

  @Throws(RuntimeException::class)
  suspend fun getUser(identifier: String) = executor.invoke { accountService.getUser(identifier) }

  /**
   * A null cursor is passed to the service unchanged, as in the followers and following calls.
   */
  @Throws(RuntimeException::class)
  suspend fun getPosts(identifier: String, cursor: String?) =
    executor.invoke { accountService.getPosts(identifier, cursor) }

  @Throws(RuntimeException::class)
  suspend fun getFollowers(identifier: String, cursor: String?) =
    executor.invoke { accountService.getFollowers(identifier, cursor) }

  @Throws(RuntimeException::class)
  suspend fun getFollowing(identifier: String, cursor: String?) =
    executor.invoke { accountService.getFollowing(identifier, cursor) }

  @Throws(RuntimeException::class)
  suspend fun follow(followerUserID: String, followedUserID: String) {
    executor.invoke { accountService.follow(followerUserID, followedUserID) }
  }

  @Throws(RuntimeException::class)
  suspend fun unfollow(followerUserID: String, followedUserID: String) {
    executor.invoke { accountService.unfollow(followerUserID, followedUserID) }
  }

}
