package data

/** The connect report sent as the service_list_info event: app version, network, chosen server and the outcome. */
class ServiceInfo {
    /**
     * Every field starts empty or 0, so a field never set is reported as empty or 0.
     */
    var version = ""
    var localIp = ""
    var countryCode = ""
    var city = ""
    var category = 0
    var status = 0
    var serverIp = ""
    var serverPort = 0
    var countryName = ""
    var countryId = ""
    var cityName = ""
    var cityId = ""
}
