package server

import api.request.AppHelper
import app.data.VpnServer

/** Every server of the loaded server list: the smart connect's candidates when no smart location applies. */
class ServerPool {
    val servers: MutableList<VpnServer> = ArrayList()

    private fun refresh() {
        val all = AppHelper.vpnServerCache?.serverList.orEmpty().flatMap { it.cityList }.flatMap { it.serverList }
        synchronized(servers) {
            servers.clear()
            servers.addAll(all)
        }
    }

    companion object {
        private val pool = ServerPool()

        @JvmStatic
        val instance: ServerPool get() = pool.apply { refresh() }
    }
}
