/*
 * Turns the sync JSON object into a SyncInfo. Required keys are read with get*, which throws
 * JSONException if a key is missing or has the wrong type. Optional keys are read with opt*, which
 * falls back to defaults or empty lists. Interval and time values are multiplied by 1000 before
 * they are stored. Country codes are upper-cased with Locale.US, so later comparisons do not
 * depend on the device locale.
 */
package app.data

import logging.Logger
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object SyncInfoParser {

    fun parse(json: JSONObject): SyncInfo {
        Logger.d("sync", "$json")
        // The same x1000 scaling is applied to serverTime and messageListRefreshTime, for example
        // 30 becomes 30000.
        val heartbeatInterval = json.getLong("heartbeat_interval").times(1000)
        val countryCode = json.getString("country_code").uppercase(Locale.US)
        val country = json.getString("country")
        val state = json.getString("state")
        val city = json.getString("city")
        val ip = json.getString("ip")
        val serverTime = json.getLong("server_time").times(1000)
        val smartLocationNumber = json.getInt("smart_location_number")
        val messageListRefreshTime = json.getLong("message_list_refresh_time").times(1000)

        // When the keys are absent, the defaults are 8 for the countdown and 12 for the interval.
        val drawCountDown = json.optInt("draw_countdown", 8)
        val drawIntervalTime = json.optInt("draw_interval_time", 12)
        // If the array is missing, the list stays empty rather than null.
        val json1: JSONArray? = json.optJSONArray("support_whatsapp_country_list")
        val supportWhatsAppList = java.util.ArrayList<String>()
        json1?.let {
            for (i in 0 until it.length()) {
                val countryCode1 = it.getString(i)
                supportWhatsAppList.add(countryCode1.uppercase(Locale.US))
            }
        }

        val json2: JSONArray? = json.optJSONArray("draw_country_list")
        val supportDrawCountries = java.util.ArrayList<String>()
        json2?.let {
            for (i in 0 until it.length()) {
                val countryCode2 = it.getString(i)
                supportDrawCountries.add(countryCode2.uppercase(Locale.US))
            }
        }

        // pc_speed is required, so a payload without it fails the whole parse, although its inner
        // fields are optional.
        val versionInfo = json.getJSONObject("pc_speed")
        // The flag is stored as true only when the value is exactly 1. A missing key gives 0, and
        // any other number gives false.
        val enableSpeed = versionInfo.optInt("speed_on", 0)
        val json3: JSONArray? = versionInfo.optJSONArray("list")
        val speedInfoList = java.util.ArrayList<SpeedInfo>()
        json3?.let {
            for (i in 0 until it.length()) {
                val object1 = it.getJSONObject(i)
                val speedId = object1.optInt("id")
                val countryCode1 = object1.optString("country_code")
                // The comma-separated text is split and empty pieces are dropped, for example
                // "CA,,TX" gives [CA, TX] and "" gives an empty list.
                val stateList = object1.optString("state", "").split(",").toMutableList().filter { t -> t.isNotEmpty() }
                val cityList = object1.optString("city", "").split(",").toMutableList().filter { t -> t.isNotEmpty() }
                speedInfoList.add(
                    SpeedInfo(
                        id = speedId,
                        countryCode = countryCode1,
                        state = ArrayList(stateList),
                        city = ArrayList(cityList)
                    )
                )
            }
        }

        val syncInfo = SyncInfo(
            heartbeatInterval = heartbeatInterval,
            countryCode = countryCode,
            country = country,
            state = state,
            city = city,
            ip = ip,
            serverTime = serverTime,
            smartLocationNumber = smartLocationNumber,
            messageListRefreshTime = messageListRefreshTime,
            supportWhatsAppList = supportWhatsAppList,
            drawCountDown = drawCountDown,
            drawIntervalTime = drawIntervalTime,
            supportDrawCountries = supportDrawCountries,
            enableSpeed = enableSpeed == 1,
            speedConfigList = speedInfoList,
        )
        Logger.i("country: $country($countryCode)\r\ncity: $city\r\nip: $ip\r\ntime: $serverTime")
        return syncInfo
    }
}
