/*
 * Routes clicks from the tool screen's entries to their destinations, choosing the action by the
 * integer type fixed at construction. AppToolFragment creates one listener per view with codes 0
 * to 4: 0 opens purchase, 1 the IP checker, 2 the speed test and 3 split tunnelling, while
 * anything else switches MainActivityNew to tab 2. Codes 1 to 3 log an analytics event before
 * navigating. When the VPN is running, split tunnelling goes through a TipsDialog whose buttons
 * are handled by SplitTunnelingCancelAction and by DialogActions with type 0.
 */
package account2

import android.content.Intent
import android.view.View
import api.request.AppHelper
import app.dialog.TipsDialog
import app.network.AnalyticsEvents
import inject.AdTracker
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.tools.IpCheckerActivity
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import util.StringUtil

class AppToolClickListener(
    private val fragment: AppToolFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Needs the fragment attached to a MainActivityNew, because the cast throws
                // otherwise; type 1, by contrast, returns quietly when the fragment is detached.
                val activity = fragment.activity as MainActivityNew
                val intent = Intent(activity, PurchaseActivity::class.java)
                intent.putExtra("from", 6)
                activity.startActivity(intent)
            }

            1 -> {
                val activity = fragment.activity ?: return

                StringUtil.logEvent(AnalyticsEvents.INSTANCE, "ip_checker_click", "type", "ip_checker_click")
                activity.startActivity(
                    com.bumptech.glide.c_2.i(
                        activity,
                        IpCheckerActivity::class.java
                    )
                )
            }

            2 -> {
                StringUtil.logEvent(AnalyticsEvents.INSTANCE, "speed_test_click", "type", "speed_test_click")
                // requireActivity throws when the fragment is detached, so this click is not
                // skipped the way type 1 is.
                fragment.requireActivity().apply {
                    startActivity(com.bumptech.glide.c_2.i(this, SpeedTestActivity::class.java))
                }
            }

            3 -> {
                StringUtil.logEvent(AnalyticsEvents.INSTANCE, "split_tunneling_click", "type", "split_tunneling_click")
                val user = AppHelper.user
                // Users with no account or a non-expired VIP open split tunneling directly while the
                // VPN is stopped; everyone else reaches the checks below.
                if ((user == null || !user.isExpiredVip()) && !VpnServiceHelper.isVpnServiceRunning()) {
                    fragment.requireActivity().apply {
                        startActivity(com.bumptech.glide.c_2.i(this, SplitTunnelingActivity::class.java))
                    }
                } else if (VpnServiceHelper.isVpnServiceRunning()) {
                    // Ask before opening split tunneling while the VPN is running
                    AdTracker.report("split_tunneling_pop_up_show")
                    fragment.requireActivity().apply {
                        val dlg = TipsDialog(this)
                        dlg.setTitleText(R.string.app_name)
                        dlg.setContent(R.string.split_tunneling_dialog_context)
                        dlg.setCancelButton(R.string.no, SplitTunnelingCancelAction)
                        // Confirming runs DialogActions type 0, which sends the VPN disable
                        // broadcast before opening split tunnelling; choosing No runs
                        // SplitTunnelingCancelAction instead.
                        dlg.setConfirmButton(R.string.yes, DialogActions(fragment, 0))
                        dlg.show()
                    }
                } else {
                    // Reached only by an expired VIP while the VPN is stopped, and it opens the
                    // same screen as the first branch, so only the VPN state decides whether the
                    // prompt appears.
                    fragment.requireActivity().apply {
                        startActivity(com.bumptech.glide.c_2.i(this, SplitTunnelingActivity::class.java))
                    }
                }
            }

            else -> {
                (fragment.activity as MainActivityNew).selectTab(2)
            }
        }
    }
}
