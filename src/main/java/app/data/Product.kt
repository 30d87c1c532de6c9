/*
 * Holds one product record of ids, prices, discount, tag, flags and cycle values, with value
 * equality: two Products are equal only when all twelve fields match, and hashCode mixes the same
 * twelve fields so equal objects always share a hash.
 */
package app.data

class Product(
    val productType: Int,
    val productId: String,
    val webProductId: String,
    val productPrice: Double,
    val pricePerMonth: Double,
    val discount: Int,
    val tag: String,
    val isOffer: Int,
    val trialDay: Int,
    val promotionType: Int,
    val cycleType: Int,
    val id: Long
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Product) return false
        if (productType != other.productType) return false
        if (productId != other.productId) return false
        if (webProductId != other.webProductId) return false
        // The prices are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0, which matches how Double.hashCode treats them and keeps equals and hashCode
        // consistent.
        if (productPrice.compareTo(other.productPrice) != 0) return false
        if (pricePerMonth.compareTo(other.pricePerMonth) != 0) return false
        if (discount != other.discount) return false
        if (tag != other.tag) return false
        if (isOffer != other.isOffer) return false
        if (trialDay != other.trialDay) return false
        if (promotionType != other.promotionType) return false
        if (cycleType != other.cycleType) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Starts from productType and folds in each later field in the order equals checks them,
        // multiplying by 31 each step; for example productType 2 and a productId hash of h give 62
        // + h before the next field. Int overflow simply wraps, which is harmless for a hash.
        var result = productType
        result = 31 * result + productId.hashCode()
        result = 31 * result + webProductId.hashCode()
        result = 31 * result + productPrice.hashCode()
        result = 31 * result + pricePerMonth.hashCode()
        result = 31 * result + discount
        result = 31 * result + tag.hashCode()
        result = 31 * result + isOffer
        result = 31 * result + trialDay
        result = 31 * result + promotionType
        result = 31 * result + cycleType
        result = 31 * result + id.hashCode()
        return result
    }

    /**
     * Prints every field by name, so the output grows with any field added to the class.
     */
    override fun toString(): String {
        return "Product(productType=$productType, productId=$productId, webProductId=$webProductId, productPrice=$productPrice, pricePerMonth=$pricePerMonth, discount=$discount, tag=$tag, isOffer=$isOffer, trialDay=$trialDay, promotionType=$promotionType, cycleType=$cycleType, id=$id)"
    }
}
