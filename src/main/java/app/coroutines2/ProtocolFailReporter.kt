package app.coroutines2

import app.network.AnalyticsEvents as AnalyticsHolder
import app.vpn.VpnPrefs

/**
 * Logs a connect-failure analytics event keyed by the saved network solution type; other types log
 * nothing.
 */
class ProtocolFailReporter {
    suspend operator fun invoke() {
        val protocol = VpnPrefs.instance.getNetworkSolutionType()
        when (protocol) {
            "A" -> {
                AnalyticsHolder.getInstance().logEvent("net_protocols_auto_con_fail", "type", "net_protocols_auto_con_fail")
            }

            "B" -> {
                AnalyticsHolder.getInstance().logEvent("net_protocols_tcp_con_fail", "type", "net_protocols_tcp_con_fail")
            }

            "C" -> {
                AnalyticsHolder.getInstance().logEvent("net_protocols_udp_con_fail", "type", "net_protocols_udp_con_fail")
            }
        }
    }
}
