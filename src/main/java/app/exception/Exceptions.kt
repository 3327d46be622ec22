/*
 * Exception types for server answers: each known failing code has its own class,
 * SignUpFormException and ErrorMessageException carry the server's details, and HttpException
 * covers codes without a class. For code 404 with body {error=x}, HttpException's message reads
 * "HTTP 404: {error=x}".
 */
package app.exception

import com.dalnono.sbcommunityapp.model.SignUpFormErrorMessages

/**
 * The server could not be reached, or answered with a failure of its own (HTTP 500): callers tell
 * the user to check the network.
 */
open class ChainedException(cause: Throwable?) : RuntimeException(cause)

/**
 * Passes a null cause, so it wraps nothing and differs from its parent only by type.
 */
class NetworkException : ChainedException(null)

/** Error code 2: the credentials were refused. */
class ValidationException : RuntimeException()

/** Error code 3: the e-mail is registered already. */
class UnknownException : RuntimeException()

/** Error code 4: the username is registered already. */
class AuthenticationException : RuntimeException()

/** Error code 5: nothing matches, such as a wrong code or an unknown user. */
class NoDataException : RuntimeException()

/** Error code 6: no user has that identifier. */
class ServerException : RuntimeException()

/** Error code 13: the sign-up form's fields, each with its message. */
class SignUpFormException(val errorMessages: SignUpFormErrorMessages) : RuntimeException()

/** Error code 15: the server's message about the password. */
class ErrorMessageException(val errorMessage: String) : RuntimeException(errorMessage)

/** An error response whose code has no exception of its own. */
class HttpException(val code: Int, val body: Map<String, Any>) : RuntimeException("HTTP $code: $body")
