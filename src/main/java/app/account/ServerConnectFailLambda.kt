/*
 * Suspend callable that reports a server_connect_fail error for one given server through the
 * helper's onError.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import app.data.VpnServer
import kotlinx.coroutines.CoroutineScope

internal class ServerConnectFailLambda(
    val manager: VpnConnectHelper,
    val server: VpnServer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The message names the server as country:city:ip inside brackets.
        manager.onError("server_connect_fail",
            "vpnConnectPrepare connect fail [${server.country}:${server.city}:${server.ip}]"
        )
    }
}
