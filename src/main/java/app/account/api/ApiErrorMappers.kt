/*
 * Turns a parsed error body into the exception the app raises for a server error code, and
 * APICallExecutor looks the code up in errorMappers. Most mappers ignore the body and return a
 * fixed exception. The sign-up mapper collects per-field messages into SignUpFormException, and
 * the password mapper lifts one message into ErrorMessageException.
 */
package app.account.api

import app.exception.AuthenticationException
import app.exception.ErrorMessageException
import app.exception.NoDataException
import app.exception.ServerException
import app.exception.SignUpFormException
import app.exception.UnknownException
import app.exception.ValidationException
import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages

private object SignUpErrorMapper : (Map<String, Any>) -> RuntimeException {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    // errorMessages must be a JSON object. Each field that is absent or not a string becomes an
    // empty message, so a body with only an email error yields three empty strings.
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
    // Reads the single string under errorMessages.password. Unlike in the sign-up mapper, no field
    // defaults to empty.
    val message = (responseBody["errorMessages"] as Map<String, Any?>)["password"] as String
    return ErrorMessageException(message)
  }
}

/**
 * The remaining mappers take the body only to fit the shared function type, so the exception
 * depends on the error code alone.
 */
private object ServerErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return ServerException()
  }
}

private object NoDataErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return NoDataException()
  }
}

private object AuthenticationErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return AuthenticationException()
  }
}

private object UnknownErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return UnknownException()
  }
}

private object ValidationErrorMapper : (Map<String, Any>) -> RuntimeException {
  override fun invoke(responseBody: Map<String, Any>): RuntimeException {
    return ValidationException()
  }
}

// Server error codes mapped to the exceptions they raise
val errorMappers: Map<Int, (Map<String, Any>) -> RuntimeException> = mapOf(
  13 to SignUpErrorMapper,
  2 to ValidationErrorMapper,
  3 to UnknownErrorMapper,
  4 to AuthenticationErrorMapper,
  5 to NoDataErrorMapper,
  6 to ServerErrorMapper,
  15 to PasswordErrorMapper
)
