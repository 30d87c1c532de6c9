/*
 * Turns taps on the server list screen's controls into actions, choosing the action by the clickId
 * fixed at construction rather than by the tapped view. Ids 0 and 1 open and close the search bar,
 * 2 offers the VIP dialog, 3 switches the main activity's tab and 4 opens the promotion screen.
 * Any other id, such as the 5 the fragment gives its refresh button, runs the refresh path, which
 * reads and writes the fragment's refreshing flag.
 */
package account2

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.dialog.PromptDialog
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity
import app.network.AnalyticsEvents
import prefs.PreferenceStore
import ui.RefreshRunnable

class ServerListClickListener(val fragment: ServerListFragment, val clickId: Int) :
    View.OnClickListener {

    /**
     * Every branch acts on the fragment passed in, so it must still be attached: requireActivity
     * throws otherwise.
     */
    override fun onClick(view: View) {
        when (clickId) {
            0 -> {
                ServerListFragment.toggleSearch(fragment, true)
            }
            1 -> {
                ServerListFragment.toggleSearch(fragment, false)
            }
            2 -> {
                AnalyticsEvents.instance.sendEvent("sever_list_vip_click")
                val dialog = PromptDialog(fragment.requireActivity(), R.style.default_dialog, 1)
                dialog.onConfirm = ServerListCallback(fragment, 1)
                dialog.show()
            }
            3 -> {
                (fragment.activity as MainActivityNew).selectTab(2)
            }
            4 -> {
                val context = fragment.requireActivity()
                val intent = Intent(context, BannerPromotionActivity::class.java)
                intent.putExtra("FROM", "from_server_list")
                context.startActivity(intent)
            }
            else -> {
                // Taps are ignored while a refresh spinner is running. Example: a tap 200000 ms
                // after the stored time skips the reload and only spins the icon, posting the stop
                // task one second later; a tap 400000 ms after reloads at once and shows no
                // spinner.
                if (!fragment.refreshing) {
                    AnalyticsEvents.instance.sendEvent("refre_button_click_server")
                    val lastRefreshTime = PreferenceStore.getPreferences()
                        .getLong("last_refresh_time", 0L)
                    val now = System.currentTimeMillis()
                    // a real reload happens at most once every five minutes
                    if (now - lastRefreshTime > 300000) {
                        fragment.presenter.reloadAllServers()
                        PreferenceStore.getPreferences()
                            .putLong(now, "last_refresh_time")
                        return
                    }
                    fragment.startRefresh()
                    Handler(Looper.getMainLooper()).postDelayed(RefreshRunnable(fragment, 13), 1_000)
                }
            }
        }
    }
}
