package app.account.api

import app.auth.credentials.Credentials
import app.auth.credentials.PasswordCredentials
import app.model.SignUpCredentials

class AccountModel(
	credentialsFactory: () -> Credentials? = NoOpCredentialsFactory
) {
  private val accountService = RetrofitClientFactory(credentialsFactory).retrofit.create(
    AccountService::class.java
  )
  private val executor: APICallExecutor = APICallExecutor()

  private object NoOpCredentialsFactory : () -> Credentials? {
    override fun invoke(): Credentials? = null
  }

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

}
