package app.data

/**
 * Plain value holder; latitude and longitude are stored as Double.
 */
data class IpInfo(
    val countryCode: String,
    val country: String,
    val city: String,
    val ip: String,
    val latitude: Double,
    val longitude: Double,
    val postal: String,
    val status: Int,
    val lan: String,
) {
    /** The address this device is seen from, as the service report names it. */
    val localIp: String get() = ip
}
