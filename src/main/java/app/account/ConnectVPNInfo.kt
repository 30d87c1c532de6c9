/*
 * Holds a chosen country, city and server; server simply returns vpnServer.
 */
package app.account

import app.data.VpnCity
import app.data.VpnCountry
import app.data.VpnServer

typealias ConnectVpnInfo = ConnectVPNInfo

data class ConnectVPNInfo(
    val vpnCountry: VpnCountry,
    val vpnCity: VpnCity,
    val vpnServer: VpnServer
) {
    val server: VpnServer get() = vpnServer
}
