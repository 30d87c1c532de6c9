package app.routing

/**
 * Country lists per connection type.
 *
 * @param countryListTcp - tcp country list
 * @param countryListUdp - udp country list
 * @param countryListHttps - https country list
 * @param timestamp - when the lists were obtained
 */
class CountryLists(
    val countryListTcp: ArrayList<Any>,
    val countryListUdp: ArrayList<Any>,
    val countryListHttps: ArrayList<Any>,
    val timestamp: Long
)
