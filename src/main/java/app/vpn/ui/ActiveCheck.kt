package app.vpn.ui

import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Watches the connected VPN server while the tunnel is up: every [interval] ms it opens a TCP connection to
 * [address]:[port]; after three failures in a row it asks the service to disconnect with
 * "vpn_server_abnormal". Invoked, it tells whether it is still running.
 */
class ActiveCheck(
    private val address: String,
    private val port: Int,
    private val interval: Long = 30_000L,
) : () -> Boolean {
    @Volatile
    var stopped = false

    override fun invoke(): Boolean = !stopped

    fun start() {
        var failures = 0
        while (!stopped) {
            try {
                // Sleeps before the first probe, so it runs one interval after start.
                Thread.sleep(interval)
            } catch (e: InterruptedException) {
                // An interrupt ends the watch without asking for a disconnect.
                return
            }
            if (stopped) return
            // Any success resets the count: fail, ok, fail, fail is still only 2.
            failures = if (reachable()) 0 else failures + 1
            if (failures >= 3) {
                // Set before the broadcast, so invoke already returns false when the service acts.
                stopped = true
                VpnServiceHelper.broadcastVpnDisable("vpn_server_abnormal")
            }
        }
    }

    private fun reachable(): Boolean = try {
        // Each probe waits up to 5 s, so a failing round takes the interval plus up to 5 s.
        Socket().use { it.connect(InetSocketAddress(address, port), 5_000) }
        true
    } catch (e: Exception) {
        false
    }
}
