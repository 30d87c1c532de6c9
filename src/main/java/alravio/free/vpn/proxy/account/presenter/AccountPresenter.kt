/*
 * Drives the account screen: signing out clears the stored user and, if the VPN service is
 * running, asks it to stop by broadcast; otherwise it notifies the view at once. Account loading
 * runs on the IO dispatcher and reports back through this presenter. Between onCreate and
 * onDestroy it listens for four broadcast actions and turns each into a numbered view action.
 * Request code 2 links the disable broadcast to the later disconnect event, so only disconnects
 * started here reach the view.
 */
package alravio.free.vpn.proxy.account.presenter

import account.LoadAccountCoroutine
import app.callbacks.ViewActionHandler
import view.AccountView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import api.request.AppHelper
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import presenter.EventDispatcher

class AccountPresenter : SyretorActivityBasePresenter<AccountView>() {

    fun disableVpn() {
        // The user is cleared first, whether or not a VPN session has to be stopped.
        AppHelper.setUser(null)
        if (VpnServiceHelper.isVpnServiceRunning()) {
            if (VpnServiceHelper.isVpnServiceRunning()) {
                val context: Context = ContextProvider.mContext
                val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
                // onReceive checks for this same request code 2 on ACTION_VPN_DISCONNECTED, so
                // only disconnects that this call starts dispatch action 6.
                intent.putExtra("requestCode", 2)
                intent.putExtra("bundle", null as Bundle?)
                intent.putExtra("reason", "manual")
                context.sendBroadcast(intent)
            }
        } else {
            // With no running service there is no disconnect event to wait for, so the view is
            // told directly.
            EventDispatcher.dispatch(this, ViewActionHandler(7))
        }
    }

    /** Reloads the account (a forced refresh first asks the backend for reward VIP time); the view shows the result. */
    fun loadAccount(isSignIn: Boolean) {
        // Runs off the main thread, and the coroutine gets this presenter so it can report the
        // outcome.
        launch(Dispatchers.IO) { LoadAccountCoroutine(isSignIn, this@AccountPresenter).run() }
    }

    /** Ends the local session once the backend logout answered, whatever it answered. */
    fun finishLogout() = disableVpn()

    override fun onCreate(owner: LifecycleOwner) {
        // These four actions must match the list in onDestroy, or a receiver action stays
        // registered after the presenter is gone.
        registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        registerAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        registerAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
                EventDispatcher.dispatch(this, ViewActionHandler(4))
            }
            "com.syretor.android.message.event.ACTION_ON_BAD_TOKEN",
            "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN" -> {
                // A bad token and a successful bind both produce the same view action, 5.
                EventDispatcher.dispatch(this, ViewActionHandler(5))
            }
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {
                // A disconnect without this extra reads as 0 and is ignored, as is any other code.
                if (intent.getIntExtra("requestCode", 0) == 2) {
                    EventDispatcher.dispatch(this, ViewActionHandler(6))
                }
            }
        }
    }
}
