package api.request

// Values every signed request carries: the install channel and the API base URL chosen by domain discovery.
object ApiConfig {

    /**
     * Sent with every signed request.
     */
    var channel: String = "GooglePlay"

    // "https://<domain>" once ProxyRegionChecker has set a working API domain; empty before.
    var baseUrl: String = ""
}
