/*
 * Logs an analytics failure event picked by the stored network solution type: A, B and C select
 * the auto, TCP and UDP failure events, each passing its own name as "type"; other values log
 * nothing.
 */
package app.coroutines2

import app.network.AnalyticsEvents
import app.vpn.VpnPrefs

class ProtocolFailReporter {
    suspend operator fun invoke() {
        val protocol = VpnPrefs.instance.getNetworkSolutionType()
        when (protocol) {
            "A" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_auto_con_fail", "type", "net_protocols_auto_con_fail")
            }

            "B" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_tcp_con_fail", "type", "net_protocols_tcp_con_fail")
            }

            "C" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_udp_con_fail", "type", "net_protocols_udp_con_fail")
            }
        }
    }
}
