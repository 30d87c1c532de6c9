/*
 * Watches for the VPN_DISCONNECTED action while the sign-in/up fragment's presenter is alive. The
 * action is registered in onCreate and unregistered in onDestroy. Only a disconnect carrying
 * requestCode 3 triggers anything: the presenter first broadcasts NOTIFY_USER_INFO_CHANGE and then
 * runs UiEventCallback(3) on its own view.
 */
package alravio.free.vpn.proxy.menu.presenter

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

import app.auth.forms.SignInUpFragment

import app.auth.UiEventCallback

import app.base.runWithPresenter

class SignInUpPresenter: SyretorFragmentBasePresenter<SignInUpFragment>() {

    override fun onCreate(owner: LifecycleOwner) {
        registerAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {
                // A missing requestCode extra reads as 0 and, like any value other than 3, is
                // ignored.
                when(intent.getIntExtra("requestCode", 0)){
                    3 ->{
                        // This is the same action that MenuPresenter maps to UiEventCallback(0).
                        // It is sent before the local callback runs.
                        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
                        runWithPresenter(UiEventCallback(3))
                    }
                }
            }
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }
}
