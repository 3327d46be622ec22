/*
 * Asks the factory afresh for every request, so a sign-in or sign-out takes effect on the next
 * call; header() replaces any Authorization header the request already had.
 */
package app.auth.credentials

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the Authorization header of the credentials that [credentialsFactory] gives at the time of
 * each request; with none, the request goes out without it.
 */
class AuthHeaderInterceptor(private val credentialsFactory: () -> Credentials?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val credentials = credentialsFactory() ?: return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", credentials.authorization()).build()
        )
    }
}
