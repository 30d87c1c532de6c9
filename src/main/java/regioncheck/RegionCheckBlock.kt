package regioncheck

import android.app.Application
import app.config.ConfigStore
import app.region.check.ProxyRegionChecker
import kotlinx.coroutines.CoroutineScope

/**
 * The region check BaseApplication starts: finds the network's country, then a working API domain; when
 * none answers, a SOCKS proxy for that country; then uploads the India-ban trace (India only).
 */
class RegionCheckBlock(val app: Application) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The country must be found first, because the lines below read it back from ConfigStore.
        ProxyRegionChecker.updateCountryCode()
        val country = ConfigStore.getCountryCode()
        // The proxy list is fetched only when no API domain answered for that country.
        if (!ProxyRegionChecker.fetchApiDomain(country).isSuccessful) {
            ProxyRegionChecker.fetchProxyList(country)
        }
        // This upload runs whether or not a domain or proxy was found.
        ProxyRegionChecker.uploadLog()
    }
}
