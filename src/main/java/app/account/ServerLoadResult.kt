/*
 * Carries a load outcome: a success flag, a nullable country list and an error type.
 */
package app.account

import app.data.VPNCountry

typealias ServerLoadResult = VPNServerLoadResult

data class VPNServerLoadResult(
    val isSuccessful: Boolean,
    val serverList: List<VPNCountry>?,
    val errorType: String
)
