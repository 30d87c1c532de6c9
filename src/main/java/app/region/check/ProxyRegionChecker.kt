/*
 * Finds a working way to reach the account API and records the device's country. fetchApiDomain
 * downloads a DomainInfo from a list of mirror URLs and passes it to tryDomains. tryDomains probes
 * the domains listed for the device's locale region and sets the first one that answers. If no
 * domain answers and the region has a proxy entry, fetchProxyList fetches proxies and saves the
 * first reachable one as the SOCKS proxy in ConfigStore prefs. logIndiaBan appends to the
 * IpIsBanCheck.txt trace and uploadLog sends it. updateCountryCode separately stores a country
 * code taken from a local ip_config.txt or a remote IP lookup.
 */
package app.region.check

import android.content.res.Resources
import api.request.ServiceLocator
import app.config.ConfigStore
import app.data.DomainInfo
import app.data.ServerAddress
import logging.Logger
import app.server.AccountApiImpl
import app.server.ApiConnectHelper
import app.server.RemoteConfigManager
import app.server.ServerResult
import app.util2.StorageDirs
import java.io.File
import java.net.Socket
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject

object ProxyRegionChecker : CoroutineScope by MainScope() {

    // A failed domain check (ApiConnectHelper, method checkServer) goes into the India-ban trace.
    fun onHttpFailed(msg: String) = logIndiaBan(msg)

    // Only devices whose system locale is set to India write this log file
    fun logIndiaBan(msg: String) {
        // The country comes from the first system locale and is compared in uppercase, so "in" and
        // "IN" both match. appendText creates the file on the first write.
        if (Resources.getSystem().configuration.locales[0].country.uppercase() == "IN") {
            File(StorageDirs.getAppDataDir(), "IpIsBanCheck.txt").appendText(msg + "\n")
        }
    }

    suspend fun tryDomains(domainInfo: DomainInfo, country: String): ServerResult {
        // Only fetchProxyList sets this flag back to true, and only after a proxy connects. A run
        // that ends by picking a direct domain therefore leaves the proxy off.
        ConfigStore.prefs.putBoolean("socks_proxy_enabled", false)

        val region =
            Resources.getSystem().configuration.locales[0].country.lowercase(Locale.ENGLISH)
        // The lookup key is the lowercase locale country, such as "in", and falls back to the
        // "default" entry. If neither key exists, the !! throws.
        val domains = (domainInfo.domains[region] ?: domainInfo.domains["default"]!!) as List<String>
        var selectedDomain: String? = null
        // Domains are probed in list order. The first successful check wins and the remaining
        // domains are never contacted.
        for (domain in domains) {
            val checkResult = (ServiceLocator.accountApi() as AccountApiImpl).checkServer(domain, country)
            if (checkResult.isSuccessful) {
                selectedDomain = domain
                break
            }
        }
        if (selectedDomain == null) {
            // No API domain answered: fall back to a SOCKS proxy when the region has one
            if (region in domainInfo.proxies) {
                // The proxy list is fetched for the locale region, not for the country parameter.
                val setProxyResult = fetchProxyList(region)
                if (setProxyResult.isSuccessful) {
                    return ServerResult(true)
                }
                return ServerResult.withError(setProxyResult)
            }
            // The error message carries the whole DomainInfo text so the log shows which domains
            // were tried.
            return ServerResult(
                false,
                errorType = "not_domain_used",
                errorMessage = domainInfo.toString()
            )
        }

        Logger.i("IpIsBanCheck", "select domain: $selectedDomain")
        val msg = "setApiDomain: $selectedDomain"
        logIndiaBan(msg)
        (ServiceLocator.accountApi() as AccountApiImpl).setDomain(selectedDomain)
        return ServerResult(true)
    }

    suspend fun fetchApiDomain(country: String): ServerResult {
        val urlList = mutableListOf(
            "https://s3.amazonaws.com/example-bucket/android/list",
            "https://storage.googleapis.com/example-bucket/android/list"
        )

        // With two mirrors, the first is removed and tried. If it fails, one URL is left, so the
        // size-1 branch tries it and breaks. An empty initial list would make the !! throw.
        var getApiDomainResult: ServerResult =
            (ServiceLocator.accountApi() as AccountApiImpl).getApiDomain(urlList.removeFirstOrNull()!!)
        // Try the other mirrors until one answers
        while (!getApiDomainResult.isSuccessful && urlList.isNotEmpty()) {
            if (urlList.size == 1) {
                getApiDomainResult = (ServiceLocator.accountApi() as AccountApiImpl).getApiDomain(urlList[0])
                break
            } else {
                getApiDomainResult =
                    (ServiceLocator.accountApi() as AccountApiImpl).getApiDomain(urlList.removeFirstOrNull()!!)
            }
        }
        if (!getApiDomainResult.isSuccessful) {
            return ServerResult.withError(getApiDomainResult)
        }

        // The mirror response is assumed to be a DomainInfo. The country argument is passed
        // through to each domain check.
        return tryDomains(getApiDomainResult.data as DomainInfo, country)
    }

    suspend fun fetchProxyList(country: String): ServerResult {
        val proxyListUrls = mutableListOf(
            "https://s3.amazonaws.com/example-bucket/android/plist/$country",
            "https://storage.googleapis.com/example-bucket/android/plist/$country"
        )

        // Uses the same mirror fallback as fetchApiDomain, with the region appended to each URL
        // path.
        var getProxyListResult: ServerResult =
            (ServiceLocator.remoteConfigApi() as RemoteConfigManager).getProxyList(proxyListUrls.removeFirstOrNull()!!)
        // Try the other mirrors until one answers
        while (!getProxyListResult.isSuccessful && proxyListUrls.isNotEmpty()) {
            if (proxyListUrls.size == 1) {
                getProxyListResult =
                    (ServiceLocator.remoteConfigApi() as RemoteConfigManager).getProxyList(proxyListUrls[0])
                break
            } else {
                getProxyListResult =
                    (ServiceLocator.remoteConfigApi() as RemoteConfigManager).getProxyList(proxyListUrls.removeFirstOrNull()!!)
            }
        }
        if (!getProxyListResult.isSuccessful) {
            val msg =
                "cannot get proxy config(country=$country): ${getProxyListResult.errorType}: ${getProxyListResult.errorMessage}"
            Logger.w("IpIsBanCheck", msg)
            return ServerResult.withError(getProxyListResult)
        }

        val proxyList = getProxyListResult.data as List<ServerAddress?>?
        if (proxyList.isNullOrEmpty()) {
            return ServerResult(
                false,
                errorType = "unknown_error",
                errorMessage = "proxy list is empty"
            )
        }

        // The cast lets the loop remove entries from the result list itself. The snapshot taken on
        // the next line keeps the full list for the failure message.
        proxyList as MutableList<ServerAddress?>
        val proxyListCopy = proxyList.toList()
        var selectedProxy: ServerAddress? = null
        // Take proxies one by one until a TCP connection succeeds
        while (proxyList.isNotEmpty()) {
            val proxy = proxyList.removeFirstOrNull()
            // A null entry ends the scan, so proxies listed after it are never tried.
            if (proxy == null) {
                break
            }

            val proxyIp = proxy.ip
            val proxyPort = proxy.port
            Logger.i("IpIsBanCheck", "check proxy server: $proxyIp:$proxyPort)")
            try {

                // Creating the Socket opens a blocking TCP connection, which is closed at once, so
                // only reachability is tested. Any exception, such as a refused connection, is
                // logged and the next proxy is tried.
                val socket = Socket(proxyIp, proxyPort)
                socket.close()
                selectedProxy = proxy
                break
            } catch (el: Exception) {
                Logger.i(
                    "IpIsBanCheck",
                    "proxy server cannot connect: ${el.javaClass.simpleName}: ${el.message}"
                )
            }

        }
        if (selectedProxy == null) {
            return ServerResult(
                false,
                errorType = "unknown_error",
                errorMessage = "all proxy cannot connect. [${proxyListCopy.joinToString()}]"
            )
        }


        // Saves the chosen proxy's address and port and turns the proxy on, so the proxy settings
        // are written only after a successful connection.
        ConfigStore.prefs.apply {
            val proxyIp = selectedProxy.ip
            putString("socks_proxy_ip", proxyIp)
            val proxyPort = selectedProxy.port
            putInt(proxyPort, "socks_proxy_port")
            putBoolean("socks_proxy_enabled", true)
            Logger.i("IpIsBanCheck", "set proxy success(country=$country, proxy server=$proxyIp:$proxyPort)")
        }
        return ServerResult(true)
    }


    /**
     * Returns "" on devices whose locale is not India. Otherwise it uploads the trace file and
     * returns the response data as a String, which may be null.
     */
    suspend fun uploadLog(): String? {

        val region =
            Resources.getSystem().configuration.locales[0].country.uppercase()
        if (region != "IN") {
            return ""
        }

        val logFile = File(StorageDirs.getAppDataDir(), "IpIsBanCheck.txt")
        val getApiDomainResult = ApiConnectHelper.instance.upload(
            "https://logs.upload.example/upload",
            hashMapOf("debug" to "1"),
            "",
            logFile,
            "uploadLog",
            null
        )
        return getApiDomainResult.data as String?
    }

    suspend fun updateCountryCode() {
        val cachedCountryCode =
            Resources.getSystem().configuration.locales[0].country.lowercase(Locale.ENGLISH)
        // The locale code is stored first, so a value is kept even if the lookup below fails.
        ConfigStore.prefs.putString("current_country_code", cachedCountryCode)

        val ipConfigFile = File(StorageDirs.getAppDataDir(), "ip_config.txt")
        var currentipInfoResult: ServerResult? = null
        // A readable local ip_config.txt takes precedence over the network. If reading it throws,
        // the result stays null and the code falls through to fetchCurrentIpInfo.
        if (ipConfigFile.exists()) {
            try {
                val data = ipConfigFile.readText()
                currentipInfoResult = ServerResult(true, data)
                Logger.i("IpIsBanCheck", "use local ip config")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (currentipInfoResult == null) {
            Logger.i("IpIsBanCheck", "get current ip info")
            currentipInfoResult =
                (ServiceLocator.remoteConfigApi() as RemoteConfigManager).fetchCurrentIpInfo()
        }
        if (!currentipInfoResult.isSuccessful) {
            return
        }

        val data = currentipInfoResult.data
        try {
            val jo = JSONObject(data as String)
            val country: String
            // Prefers the "countryCode" key and falls back to "country". If neither key is
            // present, getString throws, and the catch below keeps the locale value stored
            // earlier.
            if (jo.has("countryCode")) {
                country = jo.getString("countryCode").lowercase(Locale.ENGLISH)
            } else {
                country = jo.getString("country").lowercase(Locale.ENGLISH)
            }

            ConfigStore.prefs.putString("current_country_code", country)
        } catch (e: Exception) {
            // Covers both a non-String result and bad JSON. The raw data is logged so the response
            // can be inspected.
            val msg = "cannot parse data: ${e.javaClass.simpleName}: ${e.message}, data=${data}"
            Logger.w("CountryCode", msg)
        }
    }
}
