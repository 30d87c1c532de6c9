/*
 * Handles clicks on the history screen with one listener class, choosing the action by the type
 * given at construction. Types 0 and 1 turn search mode on and off, 2 switches MainActivityNew to
 * tab 2, and anything else refreshes. A refresh click is ignored while the fragment reports
 * refreshing.
 */
package account2

import android.os.Handler
import android.os.Looper
import android.view.View
import api.request.AppHelper
import app.coroutines2.SaveListCoroutine
import app.network.AnalyticsEvents
import ui.RefreshRunnable
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.HistoryRecordPresenter
import prefs.PreferenceStore
import util.StringUtil

class HistoryRefreshClickListener(
    private val historyFragment: HistoryRecordFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                this.historyFragment.setSearchMode(true)
            }

            1 -> {
                this.historyFragment.setSearchMode(false)
            }

            2 -> {
                (this.historyFragment.activity as MainActivityNew).selectTab(2)
            }

            else -> {
                if (!this.historyFragment.refreshing) {
                    StringUtil.logEvent(AnalyticsEvents.INSTANCE, "refre_button_click_fave", "type", "refre_button_click_fave")
                    val prefs = PreferenceStore.get()
                    val defaultValue: Long = 0
                    // A missing timestamp reads as 0, so the first refresh always passes the
                    // interval check.
                    val lastRefreshTime = prefs.getLong("last_refresh_time", defaultValue)
                    val now = System.currentTimeMillis()
                    // Refresh at most once every five minutes; otherwise only animate
                    if (now - lastRefreshTime > 300000) {
                        val presenter: HistoryRecordPresenter =
                            this.historyFragment.presenter as HistoryRecordPresenter
                        val tracker = AppHelper.statsTracker
                        val list = tracker?.serverList
                        // An empty or absent server list skips the save coroutine, but the
                        // timestamp below is still written, so the click still starts a new
                        // five-minute window.
                        if (!list.isNullOrEmpty()) {
                            CoroutineLauncher.launchDefault(
                                presenter,
                                DispatcherHolder.dispatcher,
                                null,
                                SaveListCoroutine(list, null),
                                2
                            )
                        }
                        PreferenceStore.get().putLong(now, "last_refresh_time")
                    } else {
                        // For example, with the last refresh at 1,000,000 and now at 1,250,000,
                        // the gap of 250,000 is within 300,000. So only the animation runs, and
                        // RefreshRunnable with code 12 is posted after 1000 ms on the main looper.
                        this.historyFragment.startRefreshAnimation()
                        Handler(Looper.getMainLooper()).postDelayed(
                            RefreshRunnable(this.historyFragment, 12),
                            1000
                        )
                    }
                }
            }
        }
    }
}
