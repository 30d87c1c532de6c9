/*
 * Pairs a product with its billing details, which may be null and can be replaced later.
 */
package billing.product

import app.billing.ProductInfo
import app.data.Product

data class ProductConfig(
    val product: Product,
    var skuDetails: ProductInfo?
)
