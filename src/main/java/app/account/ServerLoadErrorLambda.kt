/*
 * Suspend callable that reports the server_load_error code, with a message citing an empty load
 * list, to onError.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class ServerLoadErrorLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("server_load_error", "queryServerLoad loadList.isEmpty()")
    }
}
