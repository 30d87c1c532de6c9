/*
 * Holds an ad key paired with an ad id as two strings.
 */
package app.data

data class AdConfig(
    val adKey: String,
    val adId: String
)
