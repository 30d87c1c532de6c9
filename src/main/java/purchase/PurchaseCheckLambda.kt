/*
 * Runs as a suspend block that refreshes the account state on the server before a purchase. If the
 * refresh succeeds and the stored user is already VIP, it logs the failure and sends the bad-token
 * action. In that case it stops and no payment starts. Any other outcome, including a failed
 * refresh, goes on to start payment for the product.
 */
package purchase

import api.request.AppHelper
import api.request.ServiceLocator
import app.account.ui.ActionDispatcher
import app.billing2.PurchaseManager
import app.data.UserInfo
import app.logger.LogSink
import app.logger.XLogger
import app.network.AnalyticsEvents
import logging.Logger
import billing.product.ProductConfig
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.BasePurchasePresenter
import alravio.free.vpn.proxy.BaseVBMVPActivity
import kotlinx.coroutines.CoroutineScope
import util.StringUtil

class PurchaseCheckLambda(
    private val userInfo: UserInfo,
    private val activity: BaseVBMVPActivity<*, *>,
    private val product: ProductConfig,
    private val presenter: BasePurchasePresenter<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope)  {
        val httpResponse = ServiceLocator.getAccountApi().updateUserState(userInfo.token)
        if (httpResponse.isSuccessful) {
            // The double-bang throws if no user is stored after a successful refresh.
            val user = AppHelper.getUser()!!
            user.isVip()
            if (user.isVip()) {
                Logger.write(
                    XLogger.getInstance().sink as LogSink,
                    "payment fail: current account is vip"
                )
                // The analytics event is sent only for login type 1. The log line and the
                // bad-token action happen for every VIP user.
                if (userInfo.loginType == 1) {
                    StringUtil.logEvent(
                        AnalyticsEvents.tracker,
                        "account_pro_buy_failed",
                        "type",
                        "account_pro_buy_failed"
                    )
                }
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                // Returning here is what stops a VIP account from being charged again.
                return
            }
        } else {
            httpResponse.toString()
        }
        // Reached when the response failed or the user is not VIP. Action code 14 is passed to the
        // dispatcher along with the presenter and product.
        PurchaseManager.startPayment(
            activity,
            product,
            ActionDispatcher(14, presenter, product)
        )
    }
}
