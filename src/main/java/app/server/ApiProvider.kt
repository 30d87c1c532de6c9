package app.server

// The backend APIs that hand out the VPN server lists and tokens (ServerRepository).
interface ApiProvider {
    /** The signed-in user's VPN token (getVPNServerToken); data is the token's DeviceInfo. */
    suspend fun getVpnToken(token: String): ServerResult

    /** Load level and open ports of the servers at [ips] (getVPNServerLoad); data is a ServerLoad. */
    suspend fun getVpnServerLoad(token: String, ips: List<String>): ServerResult

    /**
     * Both are read on each access and hand back the shared singleton objects.
     */
    companion object {
        /** The VPN-side APIs, as the connect flow reaches them. */
        val vpnApi: ApiProvider get() = ServerRepository

        /** The remote configuration (smart locations, promotions, updates). */
        fun configApi(): ConfigRepository = RemoteConfigManager
    }
}
