/*
 * Immutable value holder for one login outcome, compared and copied by field.
 */
package app.account

data class LoginResult(
    val errorType: String,
    val loginType: Int,
    val bindSuccessEmail: String,
    val isSuccessful: Boolean
)
