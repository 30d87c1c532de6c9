/*
 * Passes six framework event actions on to the activity's UI as numbered UiEventCallback codes.
 * onCreate registers the actions, onReceive maps each one to a code and hands it to
 * runWithPresenter, and onDestroy unregisters the same six, so the registrations last from
 * onCreate to onDestroy. Several actions share a code: a user-info change or a login failure gives
 * 0, a bad token, a bind success or a feedback success gives 1, and the sign-out reload gives 2.
 */
package alravio.free.vpn.proxy.menu.presenter

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

import app.auth.UiEventCallback

import app.base.runWithPresenter

class MenuPresenter : SyretorActivityBasePresenter<app.base.EventCallback>() {

    /**
     * These six registrations match the six unregistrations in onDestroy, so any action added or
     * removed here must change in both places and in the when of onReceive.
     */
    override fun onCreate(owner: LifecycleOwner) {
        registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        registerAction("com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL")
        registerAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        registerAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
        registerAction("com.syretor.android.message.event.ACTION_FEEDBACK_SUCCESS")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class handles the intent first; the mapping to UI codes below runs afterwards.
        super.onReceive(context, intent)
        // An action not listed here matches no branch and produces no callback.
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE",
            "com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL" -> {
                runWithPresenter(UiEventCallback(0))
            }
            "com.syretor.android.message.event.ACTION_ON_BAD_TOKEN",
            "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN",
            "com.syretor.android.message.event.ACTION_FEEDBACK_SUCCESS" -> {
                runWithPresenter(UiEventCallback(1))
            }
            "com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST" -> {
                runWithPresenter(UiEventCallback(2))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_FEEDBACK_SUCCESS")
    }
}
