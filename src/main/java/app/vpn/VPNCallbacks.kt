package app.vpn

import vpncore.VPNSessionCallback

/** The native event callback of one [VPNSession]; VPNNative hands native error 1 to it. */
class VPNCallbacks(override val session: VPNSession) : VPNSessionCallback
