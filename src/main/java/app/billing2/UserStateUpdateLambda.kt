package app.billing2

import app.billing.BillingConnector
import app.billing.QueryProductDetailsParams
import app.logger.LogSink
import app.logger.XLogger
import app.utils.StringUtils
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lambda функция для обновления состояния пользователя из invoke()
 */
class UserStateUpdateLambda(
    private val manager: PurchaseManager
) {
    /**
     * Stops early when the refreshed account is VIP: it reports a bad token and never
     * starts billing. Any other outcome, including a failed refresh, falls through to the purchase
     * step.
     */
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) { ProductDetailsLambda(manager)(this) }
        if (result.isSuccessful) {
            val userInfo = manager.getAccountInfo()
            StringUtils.logFourParts("[I]", "u", ": ", "update user state success: isVIP=${userInfo.isVip()}", XLogger.getInstance().sink as LogSink)
            XLogger.logCallerAt(6)
            if (userInfo.isVip()) {
                // The buy-failed event is reported only for login type 1; other login types still
                // get the bad-token action.
                if (userInfo.loginType == 1) {
                    PurchaseManager.reportEvent("account_pro_buy_failed")
                }
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                return
            }
        } else {
            result.toString()
        }

        val productConfig = manager.getProductConfig()
        val skuDetails = productConfig.skuDetails
        // Cached SKU details start billing directly; otherwise the product is queried first and
        // the result is passed on through the callback.
        if (skuDetails != null) {
            PurchaseManager.launchBilling(manager, skuDetails)
        } else {
            val product = productConfig.product
            // Cycle type 1 is queried as "subs"; every other cycle type is queried as "inapp".
            val productType = if (product.cycleType == 1) "subs" else "inapp"
            val callback = PurchaseResultCallback(manager)
            val queryCallback = ProductQueryCallbackLambda(callback)
            BillingConnector.connect(QueryProductDetailsParams(queryCallback, listOf(product.productId), productType))
        }
    }
}
