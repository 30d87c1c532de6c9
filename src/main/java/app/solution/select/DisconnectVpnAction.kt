/*
 * Disconnects the VPN and then switches the activity to the named solution. It clears the stored
 * device info, sends a disable broadcast only while the VPN service is running, and calls
 * switchSolution either way.
 */
package app.solution.select

import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import android.os.Bundle
import com.syretor.android.framework.ContextProvider
import api.request.AppHelper
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.solution.SolutionSelectActivity

class DisconnectVpnAction(
    private val activity: SolutionSelectActivity,
    private val solutionName: String
) {
    suspend fun invoke(scope: CoroutineScope) {
        AppHelper.deviceInfo = null
        val bundle = Bundle()
        // When the service is not running, no broadcast is sent, but the switch below still
        // happens.
        if (VpnServiceHelper.isVpnServiceRunning()) {
            ContextProvider.mContext.sendBroadcast(
                Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE").apply {
                    putExtra("requestCode", 0)
                    putExtra("bundle", bundle)
                    putExtra("reason", "custom_disconnect")
                }
            )
        }
        SolutionSelectActivity.switchSolution(activity, solutionName)
    }
}
