package purchase

import app.base.EventCallback
import app.billing2.AccountStatus
import billing.product.ProductConfig

/** The purchase screens as their presenter and the purchase flow talk back to them. */
interface PurchaseCallback : EventCallback {
    /** The session is being renewed (bad token, order bound): wait for it. */
    fun refreshView()

    /** The user's state changed: stop waiting. */
    fun dismissLoading()

    /** The web billing page went back. */
    fun closePage()

    /** The products to offer ([ProductConfig]s). */
    fun onListLoaded(list: ArrayList<Any?>)

    /**
     * Reports the outcome of buying productConfig, together with the account status after it.
     */
    fun onPurchaseResult(productConfig: ProductConfig, result: AccountStatus)
}
