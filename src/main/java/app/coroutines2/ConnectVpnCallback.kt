/*
 * Wraps a VPN-connected event as a function of EventCallback: invoking it casts the callback to
 * MainActivityNew and forwards the stored info and both flags to onVpnConnected.
 */
package app.coroutines2

import app.account.ConnectVpnInfo
import app.base.EventCallback
import alravio.free.vpn.proxy.main.MainActivityNew

class ConnectVpnCallback(
    private val connectVPNInfo: ConnectVpnInfo,
    private val forceReconnect: Boolean,
    private val showDialog: Boolean,
    val branch: Int
) : Function1<EventCallback, Unit> {

    override fun invoke(eventCallback: EventCallback) {
        when (branch) {
            // The cast throws ClassCastException for any other callback type.
            0 -> (eventCallback as MainActivityNew).onVpnConnected(connectVPNInfo, forceReconnect, showDialog)
            else -> (eventCallback as MainActivityNew).onVpnConnected(connectVPNInfo, forceReconnect, showDialog)
        }
    }
}
