package app.holder

import billing.product.ProductConfig

/** The products the store and the backend offer, loaded once per process by the purchase screens and the guide. */
object LazyHolder {
    /**
     * Not synchronized, so concurrent readers and writers need outside coordination.
     */
    @JvmField
    val products = ArrayList<ProductConfig>()
}
