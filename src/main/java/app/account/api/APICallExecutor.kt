/*
 * Runs a suspending server call on Dispatchers.Default and turns its failures into the app's own
 * runtime exceptions. A 500 response becomes NetworkException. Other HTTP errors are decoded from
 * the JSON error body, whose errorCode selects a mapper from errorMappers, else a generic
 * HttpException carrying status and body. Socket timeouts and socket errors are wrapped in
 * ChainedException.
 */
package app.account.api

import app.exception.ChainedException
import app.exception.NetworkException
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.SocketException
import java.net.SocketTimeoutException

class APICallExecutor {

  @Throws(RuntimeException::class)
  suspend fun <T> invoke(block: suspend () -> T) = withContext(Dispatchers.Default) {
    try {
      block()
    } catch (e: HttpException) {
      throw e.toRuntimeException()
    } catch (e: SocketTimeoutException) {
      throw ChainedException(e)
    } catch (e: SocketException) {
      throw ChainedException(e)
    }
  }

  // Maps an HTTP error response to the exception registered for its error code
  private fun HttpException.toRuntimeException(): RuntimeException {
    if (code() == 500) {
      return NetworkException()
    }
    val response = response()!!
    val json = response.errorBody()!!.charStream().readText()
    val responseBody: Map<String, Any> = Gson().fromJson(json, MapTypeToken().type)
    // Gson reads untyped JSON numbers as Double, so an errorCode of 13 arrives as 13.0, becomes
    // the string "13.0", then 13.
    val errorCode = responseBody["errorCode"]?.toString()?.toDouble()?.toInt()
    val errorMapper = errorCode?.let { errorMappers[it] }
    return errorMapper?.invoke(responseBody) ?: app.exception.HttpException(response.raw().code, responseBody)
  }

}
