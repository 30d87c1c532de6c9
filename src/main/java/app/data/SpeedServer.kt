package app.data

/**
 * A speed-test server entry. Base port lists and the actual port lists are kept separately for
 * each protocol.
 */
data class SpeedServer(
    val imgUrlHeader: String,
    val baseTcpPorts: ArrayList<Int>,
    val baseUdpPorts: ArrayList<Int>,
    val baseHttpsPorts: ArrayList<Int>,
    val countryName: String,
    val cityName: String,
    val ip: String,
    val speedUrl: String,
    val pic: String,
    val isVip: Boolean,
    val sort: Int,
    val tcpPorts: ArrayList<Int>,
    val udpPorts: ArrayList<Int>,
    val httpsPorts: ArrayList<Int>
)
