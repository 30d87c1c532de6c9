/*
 * Applies one payload and request id to whatever receiver invoke is given, with kind choosing both
 * the receiver's expected type and the action. Kinds 0 and 1 write into a JSON object or a
 * preferences editor. Kinds 2 and 3 forward to the main activity, and kind 4 may open the sign-in
 * fragment. Every other kind reads the payload as a server load result and starts a connection. A
 * receiver or payload of the wrong type throws a ClassCastException.
 */
package api.request

import android.content.SharedPreferences
import android.os.Bundle
import app.account.ServerLoadResult
import app.auth.forms.SignInUpFragment
import app.ui.result.VpnConnectCoroutine
import com.syretor.android.framework.message.SyretorMessageManager
import androidx.lifecycle.lifecycleScope
import coroutines.CoroutineLauncher
import alravio.free.vpn.proxy.main.MainActivityNew
import org.json.JSONObject

class IdPayloadAction(private val payload: Any?, private val requestId: Int, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Fixes kind to 0, so the action writes id and type into a JSON object.
     */
    constructor(requestId: Int, payload: String?) : this(payload as Any?, requestId, 0)

    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            (p as JSONObject).put("id", requestId).put("type", payload as String)
            Unit
        }
        1 -> {
            (p as SharedPreferences.Editor).putInt(payload as String, requestId)
            Unit
        }
        2 -> {
            (p as MainActivityNew).onLoginFailed(requestId, payload as String)
            Unit
        }
        4 -> {
            val activity = p as MainActivityNew
            val json = payload as String?
            if (json != null && !json.isEmpty()) {
                val fragment = SignInUpFragment()
                val args = Bundle()
                args.putInt("signType", 0)
                // A null or empty payload opens nothing at all. The string "0" still opens the
                // fragment, but without orderJson or from_type.
                if (json != "0") {
                    args.putString("orderJson", json)
                    args.putInt("from_type", requestId)
                }
                fragment.arguments = args
                activity.addMainFragment(fragment)
            }
            Unit
        }
        3 -> {
            (p as MainActivityNew).onVpnDisconnected(requestId, payload as String)
            Unit
        }
        else -> {
            (payload as ServerLoadResult).serverList!!
            val activity = p as MainActivityNew
            // Runs only after the server list above was forced non-null, so a result with no list
            // throws before the broadcast. It then launches the connect coroutine with the request
            // id and dismisses the loading dialog.
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
            CoroutineLauncher.launchDefault(activity.lifecycleScope, null, null, { VpnConnectCoroutine(activity, requestId) }, 3)
            activity.loadingDialog.dismiss()
            Unit
        }
    }
}
