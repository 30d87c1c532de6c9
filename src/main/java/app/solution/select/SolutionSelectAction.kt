/*
 * Handles a request to switch to a named solution. Picking the type that is already stored does
 * nothing. With the VPN service stopped, it switches at once; while the service runs, it shows a
 * confirmation dialog and returns.
 */
package app.solution.select

import kotlinx.coroutines.CoroutineScope
import app.account.ui.ActionDispatcher
import app.auth.UiEventCallback
import app.dialog.TipsDialog
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import app.vpn.VpnPrefs

class SolutionSelectAction(
    private val activity: SolutionSelectActivity,
    private val solutionName: String
) {
    suspend fun invoke(scope: CoroutineScope) {
        if (VpnPrefs.instance.getNetworkSolutionType() == solutionName) {
            return
        }
        val isRunningVPN = VpnServiceHelper.isVpnServiceRunning()
        // While connected, ask before switching.
        if (isRunningVPN) {
            TipsDialog(activity).apply {
                iconRes = R.drawable.ic_icon_atention_info
                setTitleText(R.string.app_name)
                setContent(R.string.is_switch_solution)
                // The confirm button passes solutionName to ActionDispatcher, so when the VPN is
                // running the switch is left to that handler and not done in this method.
                setConfirmButton(
                    R.string.yes,
                    { ActionDispatcher(activity, 13, solutionName)(it) }
                )
                setCancelButton(R.string.no) { UiEventCallback(22)(it) }
            }.show()
            return
        }
        SolutionSelectActivity.switchSolution(activity, solutionName)
    }
}
