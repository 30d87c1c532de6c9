/*
 * Suspend callable that only calls the helper's resetState; its scope argument goes unused.
 */
package app.account

import app.coroutines2.VpnConnectHelper
import kotlinx.coroutines.CoroutineScope

internal class ResetVpnLambda(val manager: VpnConnectHelper) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        manager.resetState()
    }
}
