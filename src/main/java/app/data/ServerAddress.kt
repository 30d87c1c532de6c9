/*
 * Pairs an IP string with a port, equal only when both match, and prints as ip:port; for example
 * ip "host" and port 443 print "host:443".
 */
package app.data

class ServerAddress(
    val ip: String,
    val port: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerAddress) return false
        if (ip != other.ip) return false
        return port == other.port
    }

    override fun hashCode(): Int {
        var result = ip.hashCode()
        result = 31 * result + port
        return result
    }

    override fun toString(): String {
        return "$ip:$port"
    }
}
