package app.solution

import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import app.solution.select.DisconnectVpnAction
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine block the "switch solution" dialog launches while the VPN is connected: it disconnects
 * and then switches to [solution] (see [DisconnectVpnAction]).
 */
class SelectSolutionTask(
    private val activity: SolutionSelectActivity,
    private val solution: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only forwards: completion is unused, and the disconnect-then-switch work is all
     * DisconnectVpnAction's.
     */
    override suspend fun invoke(scope: CoroutineScope) = DisconnectVpnAction(activity, solution).invoke(scope)
}
