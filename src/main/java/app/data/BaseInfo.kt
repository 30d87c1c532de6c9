package app.data

/**
 * Holds the image URL prefix and the TCP, UDP and HTTPS port ranges (start, end pairs).
 */
data class BaseInfo(
    val imageUrlHeader: String,
    val tcpPorts: ArrayList<IntPair>,
    val udpPorts: ArrayList<IntPair>,
    val HttpsPorts: ArrayList<IntPair>
)
