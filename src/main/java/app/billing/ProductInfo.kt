package app.billing

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.j_2
import com.android.billingclient.api.k_2

class ProductInfo internal constructor(
    val skuDetails: SkuDetails?,
    val productDetails: k_2?
) {

    /**
     * Price in micros. For subscriptions it is the last pricing phase of the chosen offer, e.g.
     * phases [0, 4990000] give 4990000.
     */
    fun getPriceMicros(): Long =
        when {
            // Product details take precedence over legacy SKU details; with neither set, every
            // getter except toString throws.
            productDetails != null ->
                when (productDetails.d) {
                    "inapp" -> productDetails.a()!!.b
                    else -> {
                        val offer = selectOffer(productDetails)
                        val pricingPhases = offer.b.c
                        pricingPhases.last().b
                    }
                }

            // optLong yields 0 when the field is missing.
            skuDetails != null -> skuDetails.b.optLong("price_amount_micros")
            else -> throw IllegalStateException()
        }

    fun getProductId2(): String =
        when {
            productDetails != null -> productDetails.c
            skuDetails != null -> skuDetails.b.optString("productId")
            else -> throw IllegalStateException()
        }

    fun getProductType2(): String =
        when {
            productDetails != null -> productDetails.d
            skuDetails != null -> skuDetails.a()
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
        fun selectOffer(productDetails: k_2): j_2 {
            val host: List<j_2> = productDetails.h!!

            // find the first offer containing more than one pricing phase
            var result: j_2? = null
            for (offer in host) {
                if (offer.b.c.size > 1) {
                    result = offer
                    break
                }
            }
            return result ?: host.first()
        }
    }
}
