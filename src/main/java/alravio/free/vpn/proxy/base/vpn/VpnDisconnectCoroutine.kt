/*
 * Disconnects a VPNSession while holding its connectJob lock. If the session was connecting or
 * connected, it broadcasts ACTION_VPN_DISCONNECTED with the request code, bundle and reason. After
 * releasing the lock it cancels the VPNUpdater work, stops the broadcast's ActiveCheck and, when
 * stopService is set, stops the service.
 */
package alravio.free.vpn.proxy.base.vpn

import android.content.Intent
import android.os.Bundle
import androidx.work.WorkManager
import api.request.AppHelper
import com.syretor.android.framework.message.SyretorMessageManager
import app.vpn.SessionState
import app.vpn.VPNLogger
import app.vpn.VPNSession

internal suspend fun VPNSession.vpnDisconnectCoroutine(
    s: AlraVioService.VPNServiceBroadcast,
    reason: String,
    stopService: Boolean,
    requestCode: Int,
    bundle: Bundle?
) {
    connectJob.lock(null)
    try {
        VPNLogger.logDebug(
            "VPNService",
            arrayOf("vpn disconnect...$reason, $stopService, ${state == SessionState.CONNECTING || state == SessionState.CONNECTED}"),
            false
        )
        // A session in any other state is left alone and no disconnect event is sent, though the
        // cleanup below still runs.
        if (state == SessionState.CONNECTING || state == SessionState.CONNECTED) {
            disconnect()
            Intent("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED").run {
                putExtra("requestCode", requestCode)
                putExtra("bundle", bundle)
                putExtra("reason", reason)
                SyretorMessageManager.sendIntent(this)
            }
        }
    } finally {
        connectJob.unlock(null)
    }

    // Stop the periodic token updater; failures are ignored.
    try {
        WorkManager.getInstance(AppHelper.context).cancelUniqueWork("VPNUpdater")
    } catch (e: Throwable) {
    }

    s.activeCheck?.stopped = true
    s.activeCheck = null

    if (stopService) {
        s.service.stopSelf()
    }
}
