/*
 * Wraps either newer ProductDetails or older SkuDetails and answers price, id and type from
 * whichever is present, preferring ProductDetails. The accessors throw IllegalStateException when
 * both are null.
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.ProductDetails

class ProductInfo internal constructor(
    val skuDetails: SkuDetails?,
    val productDetails: ProductDetails?
) {

    fun getPriceMicros(): Long =
        when {
            productDetails != null ->
                when (productDetails.productType) {
                    "inapp" -> productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
                    else -> {
                        val offer = selectOffer(productDetails)
                        val pricingPhases = offer.pricingPhases.pricingPhaseList
                        // For subscriptions the price is the last pricing phase of the chosen
                        // offer. For example, a free trial phase followed by a 4990000-micro phase
                        // yields 4990000.
                        pricingPhases.last().priceAmountMicros
                    }
                }

            skuDetails != null -> skuDetails.priceAmountMicros
            else -> throw IllegalStateException()
        }

    fun getProductId2(): String =
        when {
            productDetails != null -> productDetails.productId
            skuDetails != null -> skuDetails.sku
            else -> throw IllegalStateException()
        }

    fun getProductType2(): String =
        when {
            productDetails != null -> productDetails.productType
            skuDetails != null -> skuDetails.type
            else -> throw IllegalStateException()
        }

    override fun toString(): String =
        when {
            productDetails != null -> productDetails.toString()
            skuDetails != null -> skuDetails.toString()
            else -> "<no product>"
        }

    companion object {
        @JvmStatic
        fun selectOffer(productDetails: ProductDetails): ProductDetails.SubscriptionOfferDetails {
            // Missing subscription offer details throw here.
            val host: List<ProductDetails.SubscriptionOfferDetails> = productDetails.subscriptionOfferDetails!!

            // find the first offer containing more than one pricing phase
            var result: ProductDetails.SubscriptionOfferDetails? = null
            // Prefers the first offer with more than one pricing phase. Otherwise it falls back to
            // the first offer, which throws NoSuchElementException on an empty list.
            for (offer in host) {
                if (offer.pricingPhases.pricingPhaseList.size > 1) {
                    result = offer
                    break
                }
            }
            return result ?: host.first()
        }
    }
}
