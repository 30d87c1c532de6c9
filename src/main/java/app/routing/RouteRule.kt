package app.routing

/**
 * A single routing rule entry.
 *
 * @param type - connection type
 * @param domain - domain the rule applies to
 * @param ip - ip addresses resolved for the domain
 * @param afterIp - ip addr that was connected to, if any
 * @param rule - action applied to the connection
 * @param timestamp - when the entry was created
 */
data class RouteRule(
    val type: Int,
    val domain: String,
    val ip: ArrayList<Any>,
    val afterIp: String,
    val rule: Int,
    val timestamp: Long
)
{
    /** The firewall setup and the insert adapter read the addresses under this name. */
    val ips: ArrayList<Any> get() = ip

    /**
     * Omits timestamp, so two entries differing only in creation time print the same text even
     * though equals tells them apart.
     */
    override fun toString(): String {
        return "[type=$type, domain=$domain, ip=$ip, afterIp=$afterIp, rule=$rule]"
    }
}
