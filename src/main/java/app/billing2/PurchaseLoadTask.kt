package app.billing2

import app.billing.BillingConnector
import app.billing.OperationResult
import app.billing.QueryProductDetailsParams
import kotlinx.coroutines.CompletableDeferred

class PurchaseLoadTask {

    suspend fun execute() : Any {
        // The connect request is made with a deferred result, and the call suspends until the
        // purchase query completes it.
        return CompletableDeferred<OperationResult>().also {
            BillingConnector.connect(QueryProductDetailsParams(it))
        }.await()
    }

}

/** The store's purchases as [queryPurchases] gives them: null data when the store could not be asked. */
class PurchaseQueryResult(val isSuccessful: Boolean, val data: List<PurchaseWrapper>?)

/** The store's purchases, each acknowledged, marked subscription or one-time. */
@Suppress("UNCHECKED_CAST")
suspend fun queryPurchases(): PurchaseQueryResult {
    val result = PurchaseLoadTask().execute() as OperationResult
    return PurchaseQueryResult(result.isSuccessful, result.data as List<PurchaseWrapper>?)
}
