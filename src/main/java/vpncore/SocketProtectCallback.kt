package vpncore

/** Keeps a native tunnel socket out of the VPN (VpnService.protect); VPNNative hands each socket fd to it. */
interface SocketProtectCallback {
    /**
     * True when the socket was kept out of the tunnel, as VpnService.protect reports.
     */
    fun protect(fd: Int): Boolean
}
