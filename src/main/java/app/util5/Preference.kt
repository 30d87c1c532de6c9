/*
 * Pairs a string key with a nullable long, stored as a Preference row.
 */
package app.util5

data class Preference(
    val key: String,
    val value: Long?
)
