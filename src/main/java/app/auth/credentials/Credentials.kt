package app.auth.credentials

/**
 * Who the user is, as sent to the community server with each request.
 */
interface Credentials {
    /**
     * The value of the request's Authorization header.
     */
    fun authorization(): String
}
