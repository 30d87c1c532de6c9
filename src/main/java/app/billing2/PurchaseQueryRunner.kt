/*
 * Bridges the store's callback to suspension: each group's query completes a CompletableDeferred
 * that the loop awaits, so the groups are queried one after another.
 */
package app.billing2

import app.billing.BillingConnector
import app.billing.OperationResult
import app.billing.ProductInfo
import app.billing.QueryProductDetailsParams
import app.data.Product
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import support.BillingHelper

/** The store's details of [products] (subscriptions and one-time products asked apart), as [ProductInfo]s in data. */
class PurchaseQueryRunner(private val products: List<Product>) : suspend (CoroutineScope) -> OperationResult {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): OperationResult {
        val found = ArrayList<ProductInfo>()
        // There are at most two groups, subscriptions (cycleType 1) and the rest. An empty list
        // runs no query and yields an empty successful result.
        for ((subscription, group) in products.groupBy { it.cycleType == 1 }) {
            val result = CompletableDeferred<OperationResult>()
            BillingConnector.connect(QueryProductDetailsParams({ details, _ -> result.complete(details) },
                group.map { it.productId }, if (subscription) "subs" else "inapp"))
            val details = result.await()
            // The first failing group's result is returned as is, and details already collected
            // are dropped.
            if (!details.isSuccessful) return details
            found.addAll(details.data as List<ProductInfo>)
        }
        return BillingHelper.successResult(found)
    }
}
