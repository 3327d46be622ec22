/*
 * okhttp's Credentials.basic encodes identifier:password in UTF-8 Base64 after "Basic ".
 */
package app.auth.credentials

import okhttp3.Credentials as BasicAuth

/**
 * A username or e-mail and its password, sent as HTTP Basic authorization.
 */
data class PasswordCredentials(val identifier: String, val password: String) : Credentials {
    override fun authorization(): String = BasicAuth.basic(identifier, password, Charsets.UTF_8)
}
