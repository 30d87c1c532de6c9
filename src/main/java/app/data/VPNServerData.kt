/*
 * Pairs account type and version with a data string and id.
 */
package app.data

data class VPNServerData(
    val accountType: Int,
    val version: Int,
    val data: String,
    val id: Long
)
