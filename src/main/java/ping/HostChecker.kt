package ping

import app.vpn.VPNLogger

/** After every server failed: logs whether well-known hosts are reachable, to tell a blocked network apart. */
object HostChecker {
    /**
     * Probes port 443 over TCP and logs a negative time as unreachable.
     */
    suspend fun check(host: String): Long = RegionChecker.check(host, 443, TcpRequest).also {
        VPNLogger.logInfo("HostChecker", arrayOf("$host: ${if (it < 0) "unreachable" else "${it}ms"}"), true)
    }
}
