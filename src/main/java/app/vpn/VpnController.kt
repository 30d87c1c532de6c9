/*
 * Starts and stops the VPN. startVpn builds a VPNSession for the service and connects it, and
 * disconnect asks the running service to stop through a broadcast. One shared instance comes from
 * getInstance, and it also receives ReLinker's load result: success does nothing and failure
 * rethrows the load error.
 */
package app.vpn

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.getkeepsafe.relinker.ReLinker
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper

/** Also ReLinker's listener while libvpnlib_native loads (VPNNative). */
class VpnController : ReLinker.LoadListener {
    /**
     * Returns the connected session. If connect throws, the session is disconnected first and the
     * same exception is then rethrown to the caller.
     */
    suspend fun startVpn(service: AlraVioService, pendingIntent: PendingIntent) =
        VPNSession(service).apply {
            try {
                connect(pendingIntent)
            } catch (t: Exception) {
                disconnect()
                throw t
            }
        }

    fun onStop() {
    }

    fun throwUnchecked(t: Throwable) {
        throw t
    }

    override fun success() = onStop()

    override fun failure(t: Throwable) = throwUnchecked(t)

    /** The VPN service is running. */
    fun isEnabled(): Boolean = VpnServiceHelper.isVpnServiceRunning()

    companion object {
        private val instance = VpnController()

        @JvmStatic
        fun getInstance(): VpnController = instance

        /** Asks the running VPN service to disconnect (reason "manual"). */
        fun disconnect() = sendDisableBroadcast()

        fun sendDisableBroadcast() {
            val bundle = Bundle()
            // No broadcast is sent when the service is not running, so calling this while
            // disconnected does nothing.
            if (VpnServiceHelper.isVpnServiceRunning()) {
                val context = ContextProvider.mContext
                val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
                intent.putExtra("requestCode", 0)
                intent.putExtra("bundle", bundle)
                intent.putExtra("reason", "manual")
                context.sendBroadcast(intent)
            }
        }
    }
}
