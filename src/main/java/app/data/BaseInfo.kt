package app.data

/**
 * Holds the image URL prefix and port lists; the element types of the lists are left untyped.
 */
data class BaseInfo(
    val imageUrlHeader: String,
    val tcpPorts: ArrayList<*>,
    val udpPorts: ArrayList<*>,
    val HttpsPorts: ArrayList<*>
)
