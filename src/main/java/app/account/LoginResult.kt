package app.account

/**
 * bindSuccessEmail and errorType are plain strings, not nullable.
 */
data class LoginResult(
    val isSuccessful: Boolean,
    val loginType: Int,
    val errorType: String,
    val bindSuccessEmail: String
)
