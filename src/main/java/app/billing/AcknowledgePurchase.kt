/*
 * Coroutine block that reports a successful result for the given purchase to the pending
 * purchase's callback, along with whatever client BillingConnector holds when it runs.
 */
package app.billing

import com.android.billingclient.api.Purchase
import common.PendingPurchase
import kotlinx.coroutines.CoroutineScope
import support.BillingHelper

class AcknowledgePurchase(
    val flowResult: PendingPurchase,
    val purchase: Purchase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flowResult.callback(
            BillingHelper.successResult(purchase),
            BillingConnector.billingClient
        )
    }
}
