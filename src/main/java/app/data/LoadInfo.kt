/*
 * Groups an IP address with its load level and port list.
 */
package app.data

data class LoadInfo(
    val ip: String,
    val loadLevel: Int,
    val ports: ArrayList<*>
)
