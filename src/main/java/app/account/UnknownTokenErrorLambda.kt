/*
 * Suspend callable that reports the unknown_error code, its message citing a null userInfo, to the
 * helper's onError.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class UnknownTokenErrorLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("unknown_error", "getVPNToken userInfo == null")
    }
}
