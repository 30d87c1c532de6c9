/*
 * Reads and writes the VPN's stored settings through one ConfigRepository store named VPNPrefs,
 * using typed getters and setters around fixed keys. The companion keeps a single shared instance
 * and static helpers that forward to it. It also keeps an in-memory token and last-update time,
 * which nothing here writes to the store.
 */
package app.vpn

import app.datastore.ConfigRepository

class VpnPrefs(values: Array<String>) : ConfigRepository(values) {

    suspend fun isAllowed() = getBoolean("is_allow", true)

    suspend fun getNetworkSolutionType() = getString("Network_Solution_Type", "A")

    suspend fun getServerAddress() = getString("server_address", "")

    /**
     * Maps the stored number to a protocol label: 0 gives TCP, 1 HTTPS and 2 UDP, while any other
     * value, such as 3, gives Unknown. An unset key reads as 0, so TCP.
     */
    suspend fun getVpnType(): String = when (getInt("vpn_type", 0).toInt()) {
            0 -> "TCP"
            1 -> "HTTPS"
            2 -> "UDP"
            else -> "Unknown"
        }

    suspend fun setAllowed(value: Boolean) {
        putBoolean("is_allow", value)
    }

    suspend fun setNetworkSolutionType(value: String) {
        putString("Network_Solution_Type", value)
    }

    /**
     * Writes the package set before the allow flag. isAllowed reads that flag and returns true
     * while it has never been set.
     */
    suspend fun setPackageNames(packageNames: Set<String>, allow: Boolean) {
        putStringSet("package_names", packageNames)
        putBoolean("is_allow", allow)
    }

    /**
     * Blanks the stored city and country; the companion's syncRegion calls only this.
     */
    suspend fun clearLocation() {
        putString("vpn_city", "")
        putString("vpn_country", "")
    }

    suspend fun getStringValue(key: String, defValue: String) = getString(key, defValue)

    companion object {
        @JvmField
        var lastUpdateTime: Long = 0

        @JvmField
        val instance = VpnPrefs(arrayOf("VPNPrefs"))

        /** The VPN token (`vpn_token` of getVPNServerToken) the native tunnel is given; read and renewed as `lastUpdate` and `vpnToken`. */
        @JvmField
        var token: Long = 0

        // lastUpdate and vpnToken both alias token, so setting lastUpdate also changes what
        // vpnToken returns; vpnToken has no setter.
        var lastUpdate: Long
            get() = token
            set(value) { token = value }

        val vpnToken: Long get() = token

        fun getInstance() = instance

        // Each static helper forwards to the shared instance, so it reads and writes the same
        // values as the instance methods.
        suspend fun getInt(key: String, defValue: Int) = instance.getInt(key, defValue)

        suspend fun getString(key: String, defValue: String) = instance.getString(key, defValue)

        suspend fun getStringSet(key: String, defValue: Set<String>) = instance.getStringSet(key, defValue)

        suspend fun getBoolean(key: String, defValue: Boolean) = instance.getBoolean(key, defValue)

        suspend fun getServerAddress() = instance.getServerAddress()

        suspend fun isAllowed() = instance.isAllowed()

        /** The stored location (city and country of the last connect) is cleared. */
        suspend fun syncRegion() = instance.clearLocation()
    }
}
