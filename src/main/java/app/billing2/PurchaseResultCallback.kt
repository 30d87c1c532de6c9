package app.billing2

import app.billing.ProductInfo

/** The product query's outcome for a payment: with the product's details the store's flow starts, else it ends with [status]. */
class PurchaseResultCallback(private val manager: PurchaseManager) : (Int, Int, ProductInfo?) -> Unit {
    override fun invoke(status: Int, responseCode: Int, productInfo: ProductInfo?) {
        // Only status 0 with details starts the store flow. Any other status, or missing details,
        // finishes with both codes.
        if (status == 0 && productInfo != null) {
            manager.getProductConfig().skuDetails = productInfo
            PurchaseManager.launchBilling(manager, productInfo)
        } else {
            manager.finish(AccountStatus(status, responseCode))
        }
    }
}
