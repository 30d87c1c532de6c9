/*
 * Logs an analytics success event picked by the stored network solution type: A, B and C select
 * the auto, TCP and UDP success events, each passing its own name as "type"; other values log
 * nothing.
 */
package app.coroutines2

import app.network.AnalyticsEvents
import app.vpn.VpnPrefs

class ProtocolSuccessReporter {
    suspend operator fun invoke() {
        val protocol = VpnPrefs.instance.getNetworkSolutionType()
        when (protocol) {
            "A" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_auto_con_suc", "type", "net_protocols_auto_con_suc")
            }

            "B" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_tcp_con_suc", "type", "net_protocols_tcp_con_suc")
            }

            "C" -> {
                AnalyticsEvents.getInstance().logEvent("net_protocols_udp_con_suc", "type", "net_protocols_udp_con_suc")
            }
        }
    }
}
