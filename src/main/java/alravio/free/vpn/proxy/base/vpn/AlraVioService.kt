/*
 * Order of work: onCreate registers the receiver and publishes it as the static broadcast. Each
 * start command creates the channel, goes foreground and then dispatches on the intent's action.
 * Enable reads the notification text on IO, then asks the receiver to connect. Disable, whether it
 * comes from a start command, a broadcast or onRevoke, ends in disable(). That method hands the
 * session's disconnect the intent's extras, or stops the service if no session exists. onDestroy
 * tears all of this down and clears the static.
 */
package alravio.free.vpn.proxy.base.vpn

import alravio.free.vpn.proxy.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.vpn.VPNSession
import app.vpn.VpnPrefs
import app.vpn.ui.ActiveCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The app's VpnService. It runs in the foreground with a permanent notification while a tunnel may be up;
 * ACTION_VPN_ENABLE (start command) runs [vpnConnectCoroutine], ACTION_VPN_DISABLE (start command or
 * broadcast, extras reason/requestCode/bundle) runs [vpnDisconnectCoroutine] and stops the service.
 */
class AlraVioService : VpnService() {

    /** Holds the service's session state and receives the ACTION_VPN_DISABLE broadcast. */
    inner class VPNServiceBroadcast : BroadcastReceiver() {
        /**
         * Code that holds only the receiver can reach the service through this property.
         */
        val service: AlraVioService get() = this@AlraVioService
        val mutex = Mutex()
        /**
         * The session stays null until a connect sets it. In that state disable() stops the
         * service instead of disconnecting.
         */
        var session: VPNSession? = null
        var activeCheck: ActiveCheck? = null

        /** The notification and the tunnel's configure intent open this. */
        fun updatePendingIntent(intent: PendingIntent) {
            // Posting again under the same notification ID replaces the foreground notification,
            // which then opens the new intent.
            pendingIntent = intent
            getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification())
        }

        override fun onReceive(context: Context, intent: Intent) {
            // The filter holds only this action, so the check only guards against anything else.
            if (intent.action == ACTION_VPN_DISABLE) disable(intent)
        }
    }

    private val scope = MainScope()
    private var pendingIntent: PendingIntent? = null
    private var title: String? = null
    private var content: String? = null

    override fun onCreate() {
        super.onCreate()
        // Because the receiver is not exported, other apps cannot deliver the disable broadcast to
        // it.
        broadcast = VPNServiceBroadcast().also {
            ContextCompat.registerReceiver(this, it, IntentFilter(ACTION_VPN_DISABLE), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)!!
        // The channel is created on every start; creating it again with the same ID leaves the
        // existing channel in place.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.notification_vpn_running), NotificationManager.IMPORTANCE_LOW)
        )
        // The service goes foreground on every start command, disable included, before the action
        // is looked at.
        startForeground(NOTIFICATION_ID, notification())
        when (intent?.action) {
            ACTION_VPN_ENABLE -> scope.launch(Dispatchers.IO) {
                // Title and content are read before connecting, so later notification() calls show
                // them. Empty values fall back to the app name and the running text.
                title = VpnPrefs.instance.getString("permanent_notification_title", "")
                content = VpnPrefs.instance.getString("permanent_notification_content", "")
                broadcast?.vpnConnectCoroutine()
            }
            ACTION_VPN_DISABLE -> disable(intent)
        }
        // If the process is killed, the system does not restart the service with a null intent.
        return START_NOT_STICKY
    }

    /** The system took the VPN away (another VPN, or the user in the settings). */
    override fun onRevoke() {
        // The reason "system" tells this path apart from disable()'s default, "manual".
        disable(Intent(ACTION_VPN_DISABLE).putExtra("reason", "system"))
    }

    override fun onDestroy() {
        // The receiver is unregistered, the session disconnected and the active check stopped
        // before the static is cleared and the scope cancelled.
        broadcast?.let { receiver ->
            unregisterReceiver(receiver)
            receiver.session?.disconnect()
            receiver.activeCheck?.stopped = true
        }
        broadcast = null
        scope.cancel()
        super.onDestroy()
    }

    private fun disable(intent: Intent) {
        val receiver = broadcast ?: return
        scope.launch(Dispatchers.IO) {
            // Missing extras default to reason "manual", an empty bundle and requestCode 0.
            val reason = intent.getStringExtra("reason") ?: "manual"
            val bundle = intent.getBundleExtra("bundle") ?: Bundle()
            val session = receiver.session
            if (session == null) {
                stopSelf()
            } else {
                session.vpnDisconnectCoroutine(receiver, reason, true, intent.getIntExtra("requestCode", 0), bundle)
            }
        }
    }

    /**
     * A null or empty title or content falls back to the app name and the running text.
     */
    private fun notification(): Notification = Notification.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(title?.takeIf { it.isNotEmpty() } ?: getString(R.string.app_name))
        .setContentText(content?.takeIf { it.isNotEmpty() } ?: getString(R.string.notification_vpn_running))
        .setContentIntent(pendingIntent)
        .setOngoing(true)
        .build()

    companion object {
        const val ACTION_VPN_ENABLE = "com.syretor.android.message.event.ACTION_VPN_ENABLE"
        const val ACTION_VPN_DISABLE = "com.syretor.android.message.event.ACTION_VPN_DISABLE"
        private const val CHANNEL_ID = "vpn_service_channelId"
        // The same ID is used for startForeground and for the updates, so only one notification is
        // ever shown.
        private const val NOTIFICATION_ID = 12233

        /** The running service's receiver, null while the service is not running. */
        @JvmStatic
        var broadcast: VPNServiceBroadcast? = null
    }
}
