/*
 * Suspend callable that reports the region_restriction code and message to the helper's onError,
 * ignoring its scope argument.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class RegionRestrictionLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("region_restriction", "getVPNToken region_restriction")
    }
}
