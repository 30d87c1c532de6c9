package vpncore

import app.vpn.VPNSession

/** The event callback of a VPN session: VPNNative hands native error 1 to its session. */
interface VPNSessionCallback : EventCallback {
    /**
     * The session VPNNative hands native error 1 to, read from this callback.
     */
    val session: VPNSession
}
