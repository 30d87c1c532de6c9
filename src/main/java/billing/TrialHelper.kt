package billing

import app.holder.LazyHolder

/** The free trial the subscription offers, as the account screens show it. */
object TrialHelper {
    /**
     * The trial days of the loaded monthly subscription (product type 3), the product the guide
     * and the purchase screen offer with a trial; 3 days while no such product is loaded.
     */
    @JvmStatic
    fun freeTrialDays(): Int =
        LazyHolder.products.firstOrNull { it.product.productType == 3 }?.product?.trialDay ?: 3
}
