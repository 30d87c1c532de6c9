package app.server

import api.request.ApiConfig
import app.callbacks.ConfigUpdateHandler
import alravio.free.vpn.proxy.base.vpn.Abc

// API-domain discovery (ProxyRegionChecker): reads the domain list from a mirror and sets the chosen domain.
interface DomainService {

    // The list file is gzip-compressed and encoded like the server lists: {api:{<country>:[domains]}, syscfg:{proxy:[countries]}}.
    suspend fun getApiDomain(url: String): ServerResult =
        ApiConnectHelper.download(url, "", "getApiDomain", ConfigUpdateHandler(14))

    // Every later request is built from this domain.
    fun setDomain(domain: String) {
        // Abc keeps the domain exactly as given, without any scheme added.
        Abc.setDomain(domain)
        ApiConfig.baseUrl = if (domain.startsWith("https://")) domain else "https://$domain"
    }
}
