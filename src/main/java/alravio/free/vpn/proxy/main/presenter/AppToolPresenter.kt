/*
 * Presenter for AppToolFragment that reacts only to the user-type update action: it runs
 * CallbackDispatcher(this, 10) through BaseMessagePresenter.runWithPresenter and unregisters that
 * action on destroy.
 */
package alravio.free.vpn.proxy.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.base.BaseMessagePresenter
import app.callbacks.CallbackDispatcher
import account2.AppToolFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class AppToolPresenter : SyretorFragmentBasePresenter<AppToolFragment>() {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onReceive2(context: Context, intent: Intent) {
        // The base class handles the intent first; only then is the action matched here.
        super.onReceive2(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE" -> {
                BaseMessagePresenter.runWithPresenter(this,  CallbackDispatcher(this, 10));

            }
        }
    }
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
    }


}
