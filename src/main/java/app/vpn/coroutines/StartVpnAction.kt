/*
 * Toggles the VPN from the tile: a running service gets a disable broadcast, otherwise a connect
 * is prepared unless one is pending.
 */
package app.vpn.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartVpnAction(private val service: alravio.free.vpn.proxy.service.VpnTileService) {
    suspend fun run() {
        if (alravio.free.vpn.proxy.base.vpn.VpnServiceHelper.isVpnServiceRunning()) {
            app.vpn.VpnController.sendDisableBroadcast()
        } else {
            // Skip while a start is already pending.
            if (service.vpnStartPending) return
            // Set before prepareConnect so repeat taps return early; nothing here clears it.
            service.vpnStartPending = true
            service.vpnManager.prepareConnect(null, 0)
        }
        // Tile refresh runs on the main dispatcher; the early return above skips it.
        withContext(Dispatchers.Main) {
            service.updateTile()
        }
    }
}
