/*
 * Uses one string value against a receiver picked by kind. Kinds 0 to 2 store it in a JSON object,
 * kind 3 passes it to the user-info parser, and kind 5 reports a failed connection with it. Other
 * kinds treat it as a table name. Kind 4 ignores the value and resets the main fragment's connect
 * controls before starting a location load.
 */
package api.request

import account2.MainFragment
import account2.SmartLocationLoader
import android.view.View
import app.data.UserInfoParser
import androidx.lifecycle.lifecycleScope
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import net.sqlcipher.database.SQLiteDatabase
import org.json.JSONObject

class RequestParamAction(private val value: String, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            (p as JSONObject).put("email", value)
            Unit
        }
        1 -> {
            (p as JSONObject).put("lan", value)
            Unit
        }
        // Kinds 1 and 2 both write the value under lan.
        2 -> {
            (p as JSONObject).put("lan", value)
            Unit
        }
        3 -> UserInfoParser.create(1, p as JSONObject, value)
        4 -> {
            val fragment = p as MainFragment
            fragment.updateIpInfo()
            val binding = fragment.binding!!
            binding.connectBtn.setEnabled(true)
            binding.mainMidView.setEnabled(true)
            binding.connectBtn.setBackgroundResource(R.drawable.connect_btn_bg)
            binding.tvCon1.setText(R.string.connect)
            binding.tvCon2.setVisibility(View.GONE)
            CoroutineLauncher.launchDefault(fragment.lifecycleScope, DispatcherHolder.dispatcher, null, SmartLocationLoader(fragment, null), 2)
            Unit
        }
        5 -> {
            val activity = p as MainActivityNew
            activity.onVpnConnectFailed("local_abnormal", value)
            Unit
        }
        else -> {
            // Returns true when the table named by value has at least one row. use closes the
            // cursor even if counting throws.
            val db = p as SQLiteDatabase
            val sql = "SELECT * FROM $value;"
            db.query(sql).use { it.count > 0 }
        }
    }
}
