/*
 * Coroutine block that reports a failure to the pending purchase's callback, built from
 * billingResult with the message "null purchase list". A null billingResult throws when the block
 * runs.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import common.PendingPurchase
import kotlinx.coroutines.CoroutineScope
import support.BillingHelper

class PurchaseResultHandler(
    val pendingPurchase: PendingPurchase,
    val billingResult: BillingResult?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        pendingPurchase.callback(
            BillingHelper.errorResult(billingResult!!, 1, "null purchase list"),
            BillingConnector.billingClient
        )
    }
}
