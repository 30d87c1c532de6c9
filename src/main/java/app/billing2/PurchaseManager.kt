package app.billing2

import api.request.AppHelper
import app.billing.AcknowledgePurchase
import app.billing.BillingConnector
import app.billing.LaunchBillingFlow
import app.billing.OperationResult
import app.billing.ProductInfo
import app.data.UserInfo
import app.network.AnalyticsEvents
import billing.product.ProductConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.BillingHelper
import util.StringUtil

/**
 * One payment of [productConfig] from [activity]: the store's purchase flow, then the order bound to the account on
 * the backend. The outcome goes to [callback] as an [AccountStatus].
 */
class PurchaseManager(
    val activity: SyretorAppCompatActivity,
    private val productConfig: ProductConfig,
    private val callback: (AccountStatus) -> Any?
) {
    /**
     * Throws when no user is signed in.
     */
    fun getAccountInfo(): UserInfo = AppHelper.getUser()!!

    fun getProductConfig(): ProductConfig = productConfig

    fun finish(status: AccountStatus) {
        callback(status)
    }

    /** The purchase flow's outcome ([AcknowledgePurchase] hands on the purchase): a paid order is bound, then acknowledged. */
    suspend fun onPurchaseFlowResult(result: OperationResult, client: BillingClient?) {
        val user = AppHelper.getUser()
        // An anonymous user, with an empty e-mail, binds the order with empty credentials.
        val hasAccount = user != null && user.email.isNotEmpty()
        if (!result.isSuccessful) {
            // A missing or non-Int response code becomes -1.
            val code = result.extra as? Int ?: -1
            finish(when {
                // An abort is checked before the code, so a cancel is never reported as a network
                // error.
                result.isAbort -> AccountStatus(4, code)
                code == BillingClient.BillingResponseCode.NETWORK_ERROR -> AccountStatus(8, code)
                else -> AccountStatus(5, code)
            })
            return
        }
        val purchase = result.data as Purchase
        // Kept before binding, so a failed bind can still hand the order on to a sign-in.
        currentOrder = purchase.originalJson
        // Only cycleType 1 binds as a subscription.
        val subscription = productConfig.product.cycleType == 1
        // Boxed in refs, so ProductStatusLambda gets them by reference.
        val emailRef = kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = if (hasAccount) user!!.email else "" }
        val passwordRef = kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = if (hasAccount) user!!.password else "" }
        val bound = try {
            // The binding runs off the main thread. Any exception ends the purchase as a network
            // error (8).
            withContext(Dispatchers.IO) { ProductStatusLambda(subscription, purchase.originalJson, emailRef, passwordRef)() }
        } catch (e: Exception) {
            finish(AccountStatus(8, account = user?.email ?: "", hasAccount = hasAccount))
            return
        }
        if (!bound.isSuccessful) {
            // Either error type means another account holds the order (7). Any other failure is an
            // unbound order (6).
            val status = if (bound.errorType == "order_bound" || bound.errorType == "email_bound_order") 7 else 6
            finish(AccountStatus(status, account = user?.email ?: "", hasAccount = hasAccount))
            return
        }
        // Only a purchase the backend has bound is acknowledged, and only when there is a client
        // and it is not yet acknowledged.
        if (client != null && !purchase.isAcknowledged) {
            withContext(Dispatchers.IO) { BillingHelper.acknowledgeSubscription(client, purchase, 1) }
        }
        // The user is read again, so the status shows the account as it stands after binding.
        val account = AppHelper.getUser()
        finish(AccountStatus(0, account = account?.email ?: "", hasAccount = account != null && account.email.isNotEmpty()))
    }

    companion object {
        /** The store's JSON of the last paid order, for binding it after a sign-in. */
        @JvmStatic
        var currentOrder: String? = null

        /** Pays for [product]: the user state is refreshed first, then the store's flow runs. */
        @JvmStatic
        suspend fun startPayment(activity: SyretorAppCompatActivity, product: ProductConfig, callback: (AccountStatus) -> Any?) {
            UserStateUpdateLambda(PurchaseManager(activity, product, callback))()
        }

        @JvmStatic
        fun reportEvent(name: String) {
            // The event's name also goes in its type parameter.
            StringUtil.logEvent(AnalyticsEvents.instance, name, "type", name)
        }

        /** Runs the store's purchase flow for [productInfo], with the subscription's offer when it has one. */
        @JvmStatic
        fun launchBilling(manager: PurchaseManager, productInfo: ProductInfo) {
            val details = productInfo.productDetails
            // Only a subscription carries an offer token. One-time products pass null.
            val offerToken = if (details != null && details.productType == BillingClient.ProductType.SUBS) {
                ProductInfo.selectOffer(details).offerToken
            } else null
            // The flow's result comes back to onPurchaseFlowResult.
            BillingConnector.connect(LaunchBillingFlow(manager.activity, productInfo, offerToken, manager::onPurchaseFlowResult))
        }
    }
}
