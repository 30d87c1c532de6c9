/*
 * Presenter for the account fragment that links sign-out to stopping the VPN. signOut either runs
 * LogoutCoroutine on Dispatchers.IO or calls disconnectVpn directly. disconnectVpn clears the user
 * and then either broadcasts a disable request with requestCode 2 or reports straight to the UI.
 * When the VPN-disconnected action comes back carrying that same requestCode, onReceive2 finishes
 * the flow through MainUiCallback(21).
 */
package alravio.free.vpn.proxy.main.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import api.request.AppHelper
import app.base.BaseMessagePresenter
import app.vpn.MainUiCallback
import account2.AccountFragment
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import coroutines.CoroutineLauncher
import coroutines.LogoutCoroutine
import kotlinx.coroutines.Dispatchers

class AccountPresenter : SyretorFragmentBasePresenter<AccountFragment>() {

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onReceive2(context: Context, intent: Intent) {
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {
                val requestCode = intent.getIntExtra("requestCode", 0)
                // Only disconnects tagged with requestCode 2, the code disconnectVpn puts on its
                // disable broadcast, reach the UI here; a missing extra reads as 0 and is ignored.
                if (requestCode == 2) {
                    BaseMessagePresenter.runWithPresenter(
                        this,
                        MainUiCallback(21)
                    )
                }
            }

            "com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE" -> {
                BaseMessagePresenter.runWithPresenter(
                    this,
                    MainUiCallback(20)
                )
            }
        }
    }
    /**
     * Clears the stored user before anything else. When the VPN service is running, a disable
     * broadcast is sent and the UI waits for the disconnected action. Otherwise the UI is told at
     * once through MainUiCallback(22).
     */
    fun disconnectVpn(){
        AppHelper.setUser(null)
        if (VpnServiceHelper.isVpnServiceRunning()) {
            // Asks the VPN service to disable itself as a manual stop
            if (VpnServiceHelper.isVpnServiceRunning()) {
                val mContext = ContextProvider.mContext
                val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
                // This code is what onReceive2 matches when the disconnected action arrives.
                intent.putExtra("requestCode", 2)
                intent.putExtra("bundle", null as Bundle?)
                intent.putExtra("reason", "manual")
                mContext.sendBroadcast(intent)
            }
        } else {
            BaseMessagePresenter.runWithPresenter( this ,  MainUiCallback(22));
        }
    }

    /**
     * The account tab's sign-out: without a user only the VPN is stopped, else the backend logout
     * runs first ([LogoutCoroutine]), which then stops it through [disconnectVpn].
     */
    fun signOut() {
        val user = AppHelper.user
        if (user == null) {
            disconnectVpn()
        } else {
            CoroutineLauncher.launch(this, Dispatchers.IO, null, LogoutCoroutine(user, this, null), 2)
        }
    }

    /**
     * Unregisters four actions, including both of those handled in onReceive2.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }
}
