/*
 * Signs a user in through AccountLoginManager and passes the outcome to a SignInUpPresenter. On
 * success it logs the login type, clears AppHelper.deviceInfo and records an analytics event. If
 * no VPN service is running, it then broadcasts a user-info-change action and dispatches
 * UiEventCallback(5), whose branch dismisses the loading dialog and pops the fragment. If the
 * service is running, it only broadcasts a VPN-disable intent and sends no event to the presenter.
 * SignInCoroutine keeps the credentials so that a TaskScope can run the login later.
 */
package app.auth

import account.ActionHandler
import app.network.AnalyticsEvents
import android.content.Intent
import android.os.Bundle
import api.request.AppHelper
import app.account.AccountLoginManager
import app.logger.LogSink
import app.logger.XLogger
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import coroutines.TaskScope
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import logging.Logger
import presenter.EventDispatcher

suspend fun TaskScope.signInCoroutine(
    account: String,
    password: String,
    value: SignInUpPresenter
) {
    val accountLoginResult = AccountLoginManager.loginAccount(account, password)
    if (accountLoginResult.isSuccessful) {
        Logger.write(XLogger.getInstance().sink as LogSink, "SignInUpPresenter signIN--->isSuccessful--> " + accountLoginResult.loginType)
        // deviceInfo is cleared before any broadcast or presenter event, so anything that reads it
        // afterwards sees null.
        AppHelper.deviceInfo = null
        AnalyticsEvents.log("login_success")
        if (!VpnServiceHelper.isVpnServiceRunning()) {
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
            EventDispatcher.eventCallback(value, UiEventCallback(5))
        } else {
            if (VpnServiceHelper.isVpnServiceRunning()) {
                ContextProvider.mContext.sendBroadcast(Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE").apply {
                    putExtra("requestCode", 3)
                    // The null is cast to Bundle so that the Bundle overload of putExtra is
                    // chosen; the intent also carries requestCode 3 and reason "manual".
                    putExtra("bundle", null as Bundle?)
                    putExtra("reason", "manual")
                })
            }
        }
    } else {
        AnalyticsEvents.log("login_failed")
        Logger.write(XLogger.getInstance().sink as LogSink, "SignInUpPresenter signIN--->errorType--> " + accountLoginResult.errorType)
        // The presenter gets the whole failed result, wrapped in an ActionHandler with code 3,
        // only after the failure has been counted and logged.
        EventDispatcher.eventCallback(value, ActionHandler(accountLoginResult, 3))
    }
}

/** The launch block that runs [signInCoroutine]; the last argument is unused. */
class SignInCoroutine(
    private val account: String,
    private val password: String,
    private val presenter: SignInUpPresenter,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (TaskScope) -> Unit {
    /**
     * Each call runs a fresh login with the stored credentials; the object keeps no state of its
     * own between calls.
     */
    override suspend fun invoke(scope: TaskScope) = scope.signInCoroutine(account, password, presenter)
}
