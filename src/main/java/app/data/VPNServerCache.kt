/*
 * Groups account type, version, lan, base info and a country list.
 */
package app.data

typealias VpnServerCache = VPNServerCache

data class VPNServerCache(
    val accountType: Int,
    val version: Int,
    val lan: String,
    val baseInfo: BaseInfo,
    val serverList: ArrayList<VPNCountry>
)
