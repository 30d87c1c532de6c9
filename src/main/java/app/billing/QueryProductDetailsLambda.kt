/*
 * Coroutine block that runs BillingHelper.queryProductDetails for the given product IDs and type,
 * and returns the result. A null client throws when the block runs.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import support.BillingHelper

class QueryProductDetailsLambda(
    val billingClient: BillingClient?,
    val products: List<String>,
    val productType: String
) : suspend (CoroutineScope) -> OperationResult {

    override suspend fun invoke(scope: CoroutineScope): OperationResult {
        return BillingHelper.queryProductDetails(billingClient!!, products, productType)
    }
}
