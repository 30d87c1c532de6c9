/*
 * Runs the main screen's startup sequence as one suspending step. It settles the cached user, logs
 * in when none is left, and once logged in resets a preference set and launches an analytics
 * refresh. It may then show a promotional popup, gated by how old the first start is, the popup's
 * interval and a stored show count. It ends by launching PostStartupTask on the presenter. A
 * failed login returns early and skips everything after it.
 */
package app.coroutines2

import com.bumptech.glide.k
import account.ActionHandler
import api.request.AppHelper
import api.request.ServiceLocator
import app.account.AccountLoginManager
import app.base.BaseMessagePresenter
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import app.location.db.AppConfig
import app.main.MainResultHandler
import prefs.PreferenceStore
import app.server.RemoteConfigManager
import refresh.AnalyticsRefresh
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import kotlinx.coroutines.CoroutineScope

class MainStartupTask(private val forceRefresh: Boolean, private val checkPromote: Boolean, private val presenter: MainPresenter) {
    suspend operator fun invoke() {
        val token = AppConfig.instance.account
        // Account and password are read before any clearing so they can be written back after the
        // user is dropped.
        val region = AppConfig.instance.password

        if (forceRefresh) {
            AppHelper.setUser(null)
            AppConfig.instance.account = token
            AppConfig.instance.password = region
        }

        AppHelper.getUser()?.let { user ->
            if (user.isVip()) {
                AppHelper.setUser(null)
                AppConfig.instance.account = token
                AppConfig.instance.password = region
            }
        }

        if (AppHelper.getUser() != null) {
            BaseMessagePresenter.runWithPresenter(presenter, MainEventCallback(19))
            presenter.startupConnect(0, 5)
        } else {
            val loginResult = AccountLoginManager.login(checkPromote)
            if (!loginResult.isSuccessful) return
            if (loginResult.bindSuccessEmail.isNotEmpty()) {
                BaseMessagePresenter.runWithPresenter(presenter, ActionHandler(loginResult, 2))
            }
        }

        if (AppConfig.instance.isLoggedIn()) {
            // store an empty set
            PreferenceStore.getPrefs().putStringSet(mutableSetOf())
            PreferenceStore.getPrefs().markFlag(1)
            // Launched on its own new scope, not on the presenter as the final step is.
            CoroutineLauncher.launch(CoroutineScope(DispatcherHolder.currentDispatcher), block = AnalyticsRefresh(2))
        }

        if (!presenter.promoteChecked) {
            // The !! requires a user to be present here, and a null user throws.
            val popup = (ServiceLocator.apiProvider() as RemoteConfigManager).getMatchingPopup(AppHelper.getUser()!!)
            if (popup != null) {
                presenter.promoteChecked = true
                com.bumptech.glide.c_2.k()
                val currentTime = System.currentTimeMillis()
                // Only runs when the first start is over a day ago (86,400,000 ms); a missing
                // first_start_time reads as 0 and passes.
                if (currentTime - PreferenceStore.getPrefs().getLong("first_start_time", 0L) > 86400000L) {
                    val lastModifyTime = PreferenceStore.getPrefs().getLong("main_promote_last_modify_time", 0L)
                    // A popup with a new modifyTime resets the stored show count and last show
                    // time, so its limits start over.
                    if (popup.modifyTime != lastModifyTime) {
                        val prefs = PreferenceStore.getPrefs()
                        prefs.putLong(popup.modifyTime, "main_promote_last_modify_time")
                        prefs.putInt(0, "main_promote_dialog_num")
                        prefs.putLong(0, "main_promote_last_dialog_time")
                    }
                    // abs keeps the gap positive if the clock is now behind the last show time.
                    val interval = Math.abs(System.currentTimeMillis() - PreferenceStore.getPrefs().getLong("main_promote_last_dialog_time", 0L))
                    // intervalTime is in hours: 6 gives 21,600,000 ms, and a popup last shown
                    // within that window is not shown again.
                    if (popup.intervalTime * 3600 * 1000L > interval) {
                        (interval - popup.intervalTime) / 1000
                    } else {
                        val dialogNum = PreferenceStore.getPrefs().getInt("main_promote_dialog_num", 0)
                        // The popup is shown only while the stored count is below bulletsNum.
                        if (popup.bulletsNum <= dialogNum) {
                            PreferenceStore.getPrefs().getInt("main_promote_dialog_num", 0)
                        } else {
                            BaseMessagePresenter.runWithPresenter(presenter, MainResultHandler(popup, 14))
                        }
                    }
                }
            }
        }

        CoroutineLauncher.launch(presenter, DispatcherHolder.currentDispatcher, block = PostStartupTask(presenter))
    }
}
