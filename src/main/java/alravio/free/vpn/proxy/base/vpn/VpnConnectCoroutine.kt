/*
 * Connects the VPN while holding the broadcast's mutex, so concurrent connect calls run one at a
 * time. It first refreshes the pending intent. It then disconnects any prior session under that
 * session's connectJob lock and starts a new VPNSession whose loop runs on its own thread. Next it
 * schedules token updates and starts an ActiveCheck thread against the stored server address and
 * port. Success sends ACTION_VPN_CONNECTED, while any exception tears the new session down,
 * reports the failure and stops the service.
 */
package alravio.free.vpn.proxy.base.vpn

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import com.syretor.android.framework.message.SyretorMessageManager
import kotlin.concurrent.thread
import app.vpn.ui.ActiveCheck
import app.vpn.VPNSession
import app.vpn.VPNTokenUpdateScheduler
import app.vpn.VpnPrefs

internal suspend fun AlraVioService.VPNServiceBroadcast.vpnConnectCoroutine() {
    mutex.lock(null)
    try {
        val intent = Intent().apply {
            component = ComponentName(service, VpnPrefs.getString("configure_activity_name", "") as String)
        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        updatePendingIntent(pendingIntent!!)

        // Shut down the previous session before starting a new one.
        session?.run {
            this.connectJob.lock(null)
            try {
                this.disconnect()
                session = null
            } finally {
                this.connectJob.unlock(null)
            }
        }
        // The previous session's server check stops with it.
        activeCheck?.stopped = true
        activeCheck = null

        try {
            // The session field is set only after startVpn returns, so the catch block finds a
            // session to disconnect only when a later step, such as scheduling or the check,
            // throws.
            val newSession = VPNSession.startVpn(service, pendingIntent) as VPNSession
            session = newSession
            thread(block = newSession::loop)

            VPNTokenUpdateScheduler.schedule()
            val check = ActiveCheck(
                VpnPrefs.getServerAddress(),
                VpnPrefs.getInt("server_port", 0) as Int
            )
            thread(block = check::start)
            activeCheck = check

            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_VPN_CONNECTED")
        } catch (e: Exception) {
            session?.apply {
                session = null

                connectJob.lock(null)
                try {
                    disconnect()
                } finally {
                    connectJob.unlock(null)
                }
            }
            Intent("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE").run {
                putExtra("exception", e)
                SyretorMessageManager.sendIntent(this)
            }
            // The failure intent already carries the exception, so stopping the service here ends
            // it after a connect that did not complete.
            service.stopSelf()
        }
    } finally {
        mutex.unlock(null)
    }
}
