/*
 * Logs a disconnect message, then sends the VPN disable broadcast through VpnController.
 */
package app.coroutines2

import app.vpn.VPNLogger
import app.vpn.VpnController

class VpnDisconnectTask {
    suspend operator fun invoke() {
        VPNLogger.d("executeDisconnect  DisConnect VPN", arrayOf(), false)
        VpnController.sendDisableBroadcast()
    }
}
