package app.routing

/**
 * A port or IP limit rule (table rule1): type 1 holds an ip, type 2 a port; limit is the allowed
 * number and duration its time window.
 */
class PortIpRule(
    val type: Int,
    val port: Int,
    val ip: String,
    val limit: Int,
    val duration: Long,
    val id: Long
)
