package data

import app.data.IpInfo
import org.json.JSONObject

// Reads the ipInfo response (AccountApiImpl.queryIpInfo): where an IP address is.
object IpInfoParser {

    /**
     * getString throws JSONException when country_code, country or ip is missing. The rest default
     * to "", 0.0 or 0.
     */
    fun parse(json: JSONObject): IpInfo = IpInfo(
        json.getString("country_code"),
        json.getString("country"),
        json.optString("city"),
        json.getString("ip"),
        json.optDouble("latitude", 0.0),
        json.optDouble("longitude", 0.0),
        json.optString("postal"),
        json.optInt("status"),
        json.optString("lan"),
    )
}
