/*
 * Suspend callable that reports the token_error code to the helper's onError; its scope argument
 * goes unused.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class BadTokenErrorLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.onError("token_error", "getVPNToken bad token")
    }
}
