/*
 * Holds the settings the server returns at sync time, with times already scaled by SyncInfoParser.
 * resolveCountryCode picks the country code used for the region: the server's value first, then
 * the device locales.
 */
package app.data

import android.content.res.Configuration
import android.content.res.Resources
import api.request.AppHelper
import java.util.ArrayList
import java.util.Locale

data class SyncInfo(
    val heartbeatInterval: Long,
    val countryCode: String,
    val country: String,
    val state: String,
    val city: String,
    val ip: String,
    val serverTime: Long,
    val smartLocationNumber: Int,
    val messageListRefreshTime: Long,
    val supportWhatsAppList: ArrayList<String>,
    val drawCountDown: Int,
    val drawIntervalTime: Int,
    val supportDrawCountries: ArrayList<String>,
    val enableSpeed: Boolean,  //PC端加速功能开关
    val speedConfigList: ArrayList<SpeedInfo>,
) {

    // Falls back to the system locale's country, then to the app's locale country
    fun resolveCountryCode(): String {
        var code = countryCode
        // An empty server code starts the fallback, for example when the server sends "" and the
        // system locale is en-US, the result is "US".
        if (code.isEmpty()) {
            val systemConfig: Configuration = Resources.getSystem().configuration
            val systemLocales = ArrayList<Locale>()
            // The LocaleList is copied into a list so that its first entry, the highest-priority
            // locale, can be read by index.
            for (i in 0 until systemConfig.locales.size()) {
                systemLocales.add(systemConfig.locales.get(i))
            }
            code = systemLocales[0].country
            // This branch is reached only when the system's first locale has no country part, for
            // example a bare "en". The app's own configuration is then tried in the same way.
            if (code.isEmpty()) {
                val appConfig: Configuration = AppHelper.context.resources.configuration
                val appLocales = ArrayList<Locale>()
                for (i in 0 until appConfig.locales.size()) {
                    appLocales.add(appConfig.locales.get(i))
                }
                code = appLocales[0].country
            }
        }
        return code
    }

}
