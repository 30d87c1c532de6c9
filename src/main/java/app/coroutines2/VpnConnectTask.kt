/*
 * Loads the VPN server list for the main presenter. It signals event 17, makes sure a user is
 * logged in, fetches servers and routes the outcome. A bad token gets one re-login followed by a
 * fresh loadVpnList call; other failures are shown only when showError is set. On success the
 * result goes to the presenter with retryCode and the periodic refresh timer is restarted.
 */
package app.coroutines2

import account.ActionHandler
import api.request.AppHelper
import api.request.IdPayloadAction
import app.account.AccountLoginManager
import app.account.RefreshTimerTask
import app.account.VpnServerManager
import app.base.BaseMessagePresenter
import app.config.ConfigStore
import app.main.MainResultHandler
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import java.util.Timer

class VpnConnectTask(
    private val presenter: MainPresenter,
    private val showError: Boolean,
    private val retryCode: Int
) {
    suspend operator fun invoke() {
        BaseMessagePresenter.runWithPresenter(presenter, MainEventCallback(17))

        var user = AppHelper.getUser()
        if (user == null) {
            val loginResult = AccountLoginManager.login()
            if (!loginResult.isSuccessful) {
                BaseMessagePresenter.runWithPresenter(presenter, ActionHandler(loginResult, 1))
                // A failed login is reported with ActionHandler code 1 and ends the task before
                // any fetch.
                return
            }
            // Re-read after a successful login; the !! requires the login to have stored a user.
            user = AppHelper.getUser()!!
        }

        val serverResult = VpnServerManager.instance.fetchServerList(user)
        if (!serverResult.isSuccessful) {
            if (serverResult.errorType == "bad_token") {
                val loginRetry = AccountLoginManager.login()
                if (loginRetry.isSuccessful) {
                    presenter.loadVpnList(0, showError, 6)
                } else {
                    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                    BaseMessagePresenter.runWithPresenter(presenter, MainEventCallback(18))
                }
            } else if (showError) {
                BaseMessagePresenter.runWithPresenter(presenter, MainResultHandler(serverResult, 13))
            }
        } else {
            val connectionState = presenter.connectState
            // Clears the server marked as connecting before the list result is delivered.
            connectionState.connectingServer = null
            BaseMessagePresenter.runWithPresenter(presenter, IdPayloadAction(serverResult, retryCode, 5))
            // restart the periodic refresh timer; the interval is configured in hours
            val serverManager = VpnServerManager.instance
            // Cancelling the old timer keeps a single refresh timer scheduled from this path.
            serverManager.refreshTimer?.cancel()
            val timer = Timer()
            // The default 24 hours gives a period of 1000 × 86,400 = 86,400,000 ms, with the first
            // run after 50 ms; a setting of 0 or less makes Timer.schedule throw.
            timer.schedule(RefreshTimerTask(), 50L, 1000L * (ConfigStore.instance.getInt("connect_interval_time", 24) * 3600))
            serverManager.refreshTimer = timer
        }
    }
}
