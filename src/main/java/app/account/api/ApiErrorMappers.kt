package app.account.api

import app.exception.UsernameAlreadyRegisteredException
import app.exception.ErrorMessageException
import app.exception.NoDataException
import app.exception.UserNotFoundException
import app.exception.SignUpFormException
import app.exception.EmailAlreadyRegisteredException
import app.exception.WrongCredentialsException
import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages

private object SignUpErrorMapper : (Map<String, Any>) -> RuntimeException {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    val errorMessages = responseBody["errorMessages"] as Map<String, Any?>
    val emailErrorMessage = errorMessages["email"] as? String ?: ""
    val nameErrorMessage = errorMessages["name"] as? String ?: ""
    val usernameErrorMessage = errorMessages["username"] as? String ?: ""
    val passwordErrorMessage = errorMessages["password"] as? String ?: ""
    val errorMessagesJoined = SignUpFormErrorMessages(
      emailErrorMessage,
      nameErrorMessage,
      usernameErrorMessage,
      passwordErrorMessage
    )
    return SignUpFormException(errorMessagesJoined)
  }
}

private object PasswordErrorMapper : (Map<String, Any>) -> RuntimeException {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    val message = (responseBody["errorMessages"] as Map<String, Any?>)["password"] as String
    return ErrorMessageException(message)
  }
}

private object UserNotFoundErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return UserNotFoundException()
  }
}

private object NoDataErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return NoDataException()
  }
}

private object UsernameAlreadyRegisteredErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return UsernameAlreadyRegisteredException()
  }
}

private object EmailAlreadyRegisteredErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return EmailAlreadyRegisteredException()
  }
}

private object WrongCredentialsErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return WrongCredentialsException()
  }
}

// Server error codes mapped to the exceptions they raise
val errorMappers: Map<Int, (Map<String, Any>) -> RuntimeException> = mapOf(
  13 to SignUpErrorMapper,
  2 to WrongCredentialsErrorMapper,
  3 to EmailAlreadyRegisteredErrorMapper,
  4 to UsernameAlreadyRegisteredErrorMapper,
  5 to NoDataErrorMapper,
  6 to UserNotFoundErrorMapper,
  15 to PasswordErrorMapper
)
