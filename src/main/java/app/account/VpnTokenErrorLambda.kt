/*
 * Suspend callable that reports the vpn_token_error code and message to the helper's onError; its
 * scope goes unused.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class VpnTokenErrorLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("vpn_token_error", "getVPNToken vpn token error")
    }
}
