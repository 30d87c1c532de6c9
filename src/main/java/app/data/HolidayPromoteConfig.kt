/*
 * Promotion settings; isEnable is the only mutable field and defaults to true.
 */
package app.data

data class HolidayPromoteConfig(
    val promoteType: Int,
    val promoteTime: Long,
    val promoteEndTime: Long,
    val showCountries: ArrayList<*>,
    var isEnable: Boolean = true,
)
