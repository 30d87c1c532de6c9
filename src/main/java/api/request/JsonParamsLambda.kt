/*
 * Applies one fixed action to its argument, chosen by type and fed the two strings. Types 0 to 5
 * put a pair of request fields into a JSONObject. Type 6 parses a user, type 7 writes a
 * preference, and any other type reports a failed VPN connect to the main screen.
 */
package api.request

import android.content.SharedPreferences
import app.data.UserInfoParser
import alravio.free.vpn.proxy.main.MainActivityNew
import org.json.JSONObject

class JsonParamsLambda(private val type: Int, private val first: String, private val second: String) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                (p1 as JSONObject).put("lan", first)
                // An empty e-mail is left out of the request rather than sent blank.
                if (second.isNotEmpty()) {
                    p1.put("email", second)
                }
            }
            1 -> {
                (p1 as JSONObject).put("password", first)
                p1.put("new_password", second)
            }
            2 -> {
                (p1 as JSONObject).put("lan", first)
                p1.put("ip", second)
            }
            3 -> {
                (p1 as JSONObject).put("lan", first)
                p1.put("country", second)
            }
            4 -> {
                (p1 as JSONObject).put("email", first)
                p1.put("password", second)
            }
            5 -> {
                (p1 as JSONObject).put("email", first)
                p1.put("password", second)
            }
            6 -> {
                // An empty first string selects parser mode 2 with no extra text; otherwise mode 1
                // receives second.
                return if (first.isEmpty()) {
                    UserInfoParser.create(2, p1 as JSONObject, "")
                } else {
                    UserInfoParser.create(1, p1 as JSONObject, second)
                }
            }
            7 -> {
                (p1 as SharedPreferences.Editor).putString(first, second)
            }
            else -> {
                (p1 as MainActivityNew).onVpnConnectFailed(first, second)
            }
        }
        // Only type 6 returns a value; every other type yields Unit.
        return Unit
    }
}
