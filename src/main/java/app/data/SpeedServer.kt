/*
 * Holds one server's location, address, image fields, VIP flag and sort value, plus TCP, UDP and
 * HTTPS port-pair lists, each in base and non-base form.
 */
package app.data

data class SpeedServer(
    val imgUrlHeader: String,
    val baseTcpPorts: ArrayList<IntPair>,
    val baseUdpPorts: ArrayList<IntPair>,
    val baseHttpsPorts: ArrayList<IntPair>,
    val countryName: String,
    val cityName: String,
    val ip: String,
    val speedUrl: String,
    val pic: String,
    val isVip: Boolean,
    val sort: Int,
    val tcpPorts: ArrayList<IntPair>,
    val udpPorts: ArrayList<IntPair>,
    val httpsPorts: ArrayList<IntPair>
)
