/*
 * Activity presenter that registers the VPN-disconnected and bind-success actions in onCreate and
 * unregisters both in onDestroy, so it listens only between those two lifecycle calls. Both
 * actions lead to the same MainUiCallback(23).
 */
package alravio.free.vpn.proxy.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.base.BaseMessagePresenter
import app.vpn.MainUiCallback
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

class ChooseServerPresenter : SyretorActivityBasePresenter<app.base.EventCallback>() {

    override fun onCreate(owner:  LifecycleOwner ) {
        registerAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
        registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")

    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {
                // A disconnect and a successful bind run the same callback code, so the screen
                // treats them alike.
                BaseMessagePresenter.runWithPresenter(this, MainUiCallback(23));
            }
            "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN" -> {
                BaseMessagePresenter.runWithPresenter( this ,  MainUiCallback(23));

            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
    }
}
