/*
 * Syncs the stored VPN region, then resets the main activity to disconnected.
 */
package app.ui.result

import app.vpn.VpnPrefs
import alravio.free.vpn.proxy.main.MainActivityNew

object StartupDelayCoroutine {
	@JvmStatic
	suspend operator fun invoke(mainActivityNew: MainActivityNew) {
		VpnPrefs.syncRegion()
		mainActivityNew.resetToDisconnected()
	}
}
