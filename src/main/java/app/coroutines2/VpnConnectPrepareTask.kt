/*
 * Logs a prepare message, then asks the presenter's connection state to prepare a connection to
 * the given city with 0 as second argument.
 */
package app.coroutines2

import app.data.VpnCity
import app.vpn.VPNLogger
import alravio.free.vpn.proxy.main.presenter.MainPresenter

class VpnConnectPrepareTask(private val presenter: MainPresenter,
                         private val serverInfo: VpnCity
) {
    suspend operator fun invoke() {
        VPNLogger.d("connectVPNServer vpnConnectPrepare", arrayOf(), false)
        val helper = presenter.connectState
        helper.prepareConnect(serverInfo, 0)
    }
}
