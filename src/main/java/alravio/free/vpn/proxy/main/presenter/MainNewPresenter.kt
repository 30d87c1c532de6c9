/*
 * Turns VPN state and data broadcasts into callbacks for the main screen, and keeps a connected
 * flag. onReceive2 matches each intent action and passes runWithPresenter a callback object that
 * carries a numeric code. The connecting, connected, disconnecting and disconnected actions also
 * update isConnected. A connected broadcast also starts TrafficMonitorLoop with this presenter
 * through CoroutineLauncher. formatSpeed is a static helper that renders a bytes-per-second count
 * as text, and onDestroy unregisters the nine handled actions and clears the flag.
 */
package alravio.free.vpn.proxy.main.presenter

import api.request.RequestParamAction
import coroutines.CoroutineLauncher
import com.syretor.android.framework.ContextProvider
import app.base.runWithPresenter
import app.coroutines2.EventCallback
import app.coroutines2.MainEventCallback
import app.coroutines2.TrafficMonitorLoop
import app.vpn.MainUiCallback
import account2.MainFragment
import androidx.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class MainNewPresenter : SyretorFragmentBasePresenter<MainFragment>() {
    /**
     * Only the connected broadcast sets this true. The connecting, disconnecting and disconnected
     * broadcasts and onDestroy set it back to false, so it stays true from a connected broadcast
     * until the next of those.
     */
    @JvmField
    var isConnected: Boolean = false
    companion object {
        @JvmStatic
        fun formatSpeed(instance: MainNewPresenter, speed: Int): String {
            return if (speed < 1048576) {
                " " + String.format(
                    ContextProvider.mContext.resources.configuration.locales[0],
                    "%.1f",
                    java.lang.Float.valueOf(speed.toFloat() / 1024.0f)
                ) + " KB/s"
            } else if (speed < 1073741824) {
                " " + String.format(
                    ContextProvider.mContext.resources.configuration.locales[0],
                    "%.1f",
                    java.lang.Float.valueOf(speed.toFloat() / 1024.0f / 1024.0f)
                ) + " MB/s"
            } else {
                " " + String.format(
                    ContextProvider.mContext.resources.configuration.locales[0],
                    "%.1f",
                    java.lang.Float.valueOf(speed.toFloat() / 1024.0f / 1024.0f / 1024.0f)
                ) + " GB/s"
            }
        }
    }

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
    }

    override fun onReceive2(context: Context, intent: Intent) {
        // The base handler runs before the action switch, so its work always comes before the
        // callbacks sent below.
        super.onReceive2(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE" -> {
                // A missing extra yields -1, which the check below rejects, so an update without
                // both ids sends nothing. The trailing 1 differs from the 2 that
                // ServerListPresenter sends for the same action.
                val countryId = intent.getIntExtra("country_id", -1)
                val cityId = intent.getIntExtra("city_id", -1)
                if (countryId >= 0 && cityId >= 0) {
                    runWithPresenter(EventCallback(countryId, cityId, 1))
                }
            }

            "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTING" -> {
                this.isConnected = false
                runWithPresenter(MainEventCallback(0))
            }

            "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED" -> {
                this.isConnected = true
                // A new loop is launched on every connected broadcast and is handed this
                // presenter, which by then has isConnected set to true.
                CoroutineLauncher.launch(
                    this,
                    block = TrafficMonitorLoop(this))
                intent.getBooleanExtra("isSmart", false)
                intent.getBooleanExtra("isRecovery", false)
                runWithPresenter(MainUiCallback(29))
            }

            "com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED" -> {
                this.isConnected = false
                // When the broadcast carries no reason extra, "manual" is forwarded instead.
                val disconnectReason = intent.getStringExtra("reason") ?: "manual"
                runWithPresenter(RequestParamAction(disconnectReason, 4))
            }

            "com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTING" -> {
                this.isConnected = false
                runWithPresenter(MainEventCallback(1))
            }

            "com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED" -> {
                runWithPresenter(MainEventCallback(2))
            }

            "com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE" -> {
                runWithPresenter(MainUiCallback(26))
            }

            "com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS" -> {
                runWithPresenter(MainUiCallback(28))
            }

            "com.syretor.android.message.event.ACTION_GET_MESSAGE_SUCCESS" -> {
                runWithPresenter(MainUiCallback(27))
            }
        }
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // These are the same nine actions that onReceive2 handles. The flag is cleared afterwards
        // so it never stays true once the presenter is destroyed.
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
        unregisterAction("com.syretor.android.message.event.ACTION_GET_MESSAGE_SUCCESS")
        unregisterAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTING")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTING")
        unregisterAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")
        this.isConnected = false
    }
}
