/*
 * Handles purchase outcomes and retry clicks on the guide screen, and kind chooses how the
 * argument is read. Kind 0 takes an AccountStatus. Status 0 logs success, tracks events and opens
 * the main activity, and status 2 logs a failure and shows a not-available dialog. Any other
 * status shows a Retry dialog backed by a kind-1 handler. Every other kind takes a Dialog,
 * dismisses it and calls startSubscription again.
 */
package app.guide.purchase

import android.app.Dialog
import app.billing2.AccountStatus
import app.dialog.TipsDialog
import inject.AdTracker
import app.network.AnalyticsEvents
import util.StringUtil
import app.util2.NetworkUtils
import app.vpn.MainUiCallback
import billing.product.ProductConfig
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.guide.GuideActivity

class PurchaseResultHandler(
    private val activity: GuideActivity,
    private val product: ProductConfig,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(result: Any) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if a kind-0 handler is given anything other
                // than an AccountStatus.
                val accountResult = result as AccountStatus
                // The loading dialog is dismissed only if GuideClickListener stored one, because
                // the call is null-safe.
                activity.loadingDialog?.dismiss()
                // 0: the purchase went through
                if (accountResult.status == 0) {
                    StringUtil.logEvent(AnalyticsEvents.instance, "Purchase_success", "type", "Purchase_success")
                    val name = if (activity.showStartButton) {
                        "purchase_guide_buy_succ"
                    } else {
                        "purchase_guide_new_buy_succ"
                    }
                    AdTracker.track(name)
                    // After the screen-specific success event, "login" is tracked too.
                    AdTracker.track("login")
                    // Each handled status returns early, so it never reaches the retry dialog at
                    // the end.
                    activity.launchMainActivity(0)
                    return
                }
                // 2: the product cannot be bought right now
                if (accountResult.status == 2) {
                    // The _net names are logged only when NetworkUtils.isNetworkAvailable() finds no usable network.
                    val eventName = if (NetworkUtils.isNetworkAvailable()) {
                        // For example, a usable network with showStartButton false gives
                        // "purchase_guide_new_buy_fail".
                        if (activity.showStartButton) {
                            "purchase_guide_buy_fail"
                        } else {
                            "purchase_guide_new_buy_fail"
                        }
                    } else if (activity.showStartButton) {
                        "purchase_guide_buy_fail_net"
                    } else {
                        "purchase_guide_new_buy_fail_net"
                    }
                    StringUtil.logEvent(AnalyticsEvents.instance, eventName, "type", eventName)
                    TipsDialog(activity).also {
                        it.setTitleText(R.string.app_name)
                        val message = activity.getString(R.string.purchase_fail_not_available)
                        it.setContent(message)
                        it.setConfirmButton(R.string.ok, MainUiCallback(6))
                    }.show()
                    return
                }
                // Statuses other than 0 and 2, such as 1, end up here and offer a retry.
                val tipsDialog = TipsDialog(activity)
                tipsDialog.setTitleText(R.string.app_name)
                val message = activity.getString(R.string.purchase_bind_fail_no_account)
                tipsDialog.setContent(message)
                // The kind-1 handler gets the dialog back and restarts the subscription for the
                // same product.
                tipsDialog.setConfirmButton(R.string.retry, PurchaseResultHandler(activity, product, 1))
                tipsDialog.showCloseButton = true
                tipsDialog.show()
            }
            1 -> {
                // Kinds 1 and 2 both expect the dialog itself as their argument, and any other
                // value makes the cast throw.
                val tipsDialog = result as Dialog
                tipsDialog.dismiss()
                activity.startSubscription(product)
            }
            else -> {
                (result as Dialog).dismiss()
                // Kind 2 comes from BindAccountLambda's Retry button and behaves the same as kind
                // 1.
                activity.startSubscription(product)
            }
        }
    }
}
