/*
 * Decides whether the account sync should go through a spare API domain, then runs that sync and
 * returns its ServerResult. The choice rests first on the system's primary language and then on
 * the stored country code, which ProxyRegionChecker.updateCountryCode refreshes beforehand. The
 * outcome is also saved as user_in_ru_area in ConfigStore. On the spare path, the domain fetch
 * runs before AccountApiImpl.sync: an unsuccessful fetch ends the call, while a thrown one is only
 * logged.
 */
package app.ui.result

import app.config.ConfigStore
import api.request.ServiceLocator
import app.logger.XLogger
import app.region.check.ProxyRegionChecker
import app.server.AccountApiImpl
import app.server.ServerResult
import api.request.AppHelper
import android.content.res.Resources
import alravio.free.vpn.proxy.ITop
import java.util.Locale

object DomainSelector {
  suspend fun selectDomain(): ServerResult {
    ITop.lazyInstance
    val appLocaleList = AppHelper.context.resources.configuration.locales.let {
      val list = mutableListOf<Locale>()
      for (i in 0 until it.size()) list.add(it[i])
      list
    }
    // Only the first entry of the app's locale list is used, and that language goes to both the
    // domain fetch and the sync.
    val appLanguage = appLocaleList[0].language

    ProxyRegionChecker.updateCountryCode()

    val systemLocaleList = Resources.getSystem().configuration.locales.let {
      val list = mutableListOf<Locale>()
      for (i in 0 until it.size()) list.add(it[i])
      list
    }
    // The area check uses the system locale rather than the app locale, and lowercasing with
    // Locale.ENGLISH keeps the comparison independent of the device's own locale rules.
    val systemLanguage = systemLocaleList[0].language.lowercase(Locale.ENGLISH)

    val listLanguage = arrayOf("ru", "be", "uk")
    val listRuCountry = arrayOf("ru", "ua")
    // Language takes priority over country: a system language of uk gives true without reading the
    // country code, and only other languages fall back to ConfigStore.getCountryCode.
    val useSpareDomain = when {
      systemLanguage in listLanguage -> {
        XLogger.dMultiParts("IpIsBanCheck", "user in ru area(lan=$systemLanguage)")
        ConfigStore.putBoolean("user_in_ru_area", true)
        true
      }
      else -> {
        val countryCode = ConfigStore.getCountryCode()
        if (countryCode in listRuCountry) {
          XLogger.dMultiParts("IpIsBanCheck", "user in ru area(country=$countryCode)")
          ConfigStore.putBoolean("user_in_ru_area", true)
          true
        } else {
          XLogger.dMultiParts("IpIsBanCheck", "user not in ru area")
          ConfigStore.putBoolean("user_in_ru_area", false)
          false
        }
      }
    }
    XLogger.dMultiParts(TAG, "use spare domain: $useSpareDomain")

    // Without the spare domain, an unknown or network error retries the sync once through it
    var tempSpare = useSpareDomain
    while (true) {
      if (tempSpare) {
        try {
          val requestDomain = ProxyRegionChecker.fetchApiDomain(appLanguage!!)
          if (!requestDomain.isSuccessful) {
            return ServerResult.withError(requestDomain)
          }
        } catch (e: Exception) {
          XLogger.dMultiParts(TAG, "select domain exception: ${e.javaClass.simpleName}: ${e.message}")
        }

        XLogger.dMultiParts(TAG, "select domain success")
      }

      val response = (ServiceLocator.getAccountApi() as AccountApiImpl).sync(appLanguage!!)
      if (response.isSuccessful) {
        return response
      }
      // For example, a first pass without the spare domain that fails with network_exception falls
      // through and loops once with tempSpare true. A second failure is then returned whatever its
      // type.
      if (tempSpare || (response.errorType != "unknown_error" && response.errorType != "network_exception")) {
        return response
      }

      tempSpare = true
    }
  }

  private const val TAG = "SyncHelper"

  /** The selector under the name its callers reach it by. */
  val instance: DomainSelector get() = this
}
