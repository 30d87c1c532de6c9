/*
 * Wraps a session ID and overrides toString to give the data-class format.
 */
package app.session

data class SessionDetails(
    val sessionId: String,
) {
    override fun toString(): String = "SessionDetails(sessionId=" + sessionId + ')'
}
