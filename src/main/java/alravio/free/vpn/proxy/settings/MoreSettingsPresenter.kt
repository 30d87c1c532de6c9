/*
 * Keeps the host activity's profile info up to date. While the lifecycle owner is alive, the
 * presenter listens for the user-info-change action, and each time that action arrives it asks the
 * view to refresh its profile info.
 */
package alravio.free.vpn.proxy.settings

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

import presenter.runWithPresenter

import settingsview.HostActivity

class MoreSettingsPresenter : SyretorActivityBasePresenter<HostActivity>() {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
                runWithPresenter { message ->
                    message.updateProfileInfo()
                }
            }

        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This removes the action registered in onCreate, so the action stops reaching this
        // presenter after the owner is destroyed.
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
    }
}
