/*
 * Suspend callable that reports the network_exception code to the helper's onError; its scope
 * argument goes unused.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class NetworkErrorLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("network_exception", "getVPNToken net error")
    }
}
