package app.vpn

import alravio.free.vpn.proxy.base.vpn.AlraVioService
import vpncore.SocketProtectCallback

/** Keeps the native tunnel's own sockets out of the VPN through [AlraVioService.protect]. */
class VPNTunProtector(private val service: AlraVioService) : SocketProtectCallback {
    /**
     * A socket left unprotected would route through the tunnel itself; false is passed back
     * unchanged.
     */
    override fun protect(fd: Int): Boolean = service.protect(fd).also {
        if (!it) Log.w("VPNSession", "socket protect fail: $fd")
    }
}
