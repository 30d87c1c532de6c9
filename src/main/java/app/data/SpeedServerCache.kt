/*
 * Groups a list of SpeedServer entries under an id, a VIP flag and a lan value.
 */
package app.data

data class SpeedServerCache(
    val id: Int,
    val isVip: Boolean,
    val lan: String,
    val speedList: ArrayList<SpeedServer>
)
