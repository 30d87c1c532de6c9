/*
 * Continuation for a billing connection attempt, with two behaviours chosen by the constructor
 * that built it. In both modes a failed connection result is converted with asFailure and handed
 * to the waiting party (onResult or purchasesResult) without using the client. The product-details
 * path moves its query onto the IO dispatcher through QueryProductDetailsLambda. The purchases
 * path queries subscriptions and then in-app items on the calling context, acknowledging
 * unacknowledged ones first, and completes the deferred once on every return path.
 */
package app.billing

import app.billing2.PurchaseWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.BillingHelper

/**
 * Mode 0 queries product details on the IO dispatcher and forwards them to [onResult];
 * mode 1 collects the acknowledged subscription and in-app purchases into [purchasesResult].
 */
class QueryProductDetailsParams private constructor(
    val mode: Int,
    val onResult: (suspend (OperationResult, BillingClient?) -> Unit)?,
    val productIds: List<String>?,
    val productType: String?,
    val purchasesResult: CompletableDeferred<OperationResult>?
) : suspend (OperationResult, BillingClient?) -> Unit {

    /**
     * Mode 0 constructor; productIds and productType must be given here because invoke unwraps
     * them with !!.
     */
    constructor(
        onResult: suspend (OperationResult, BillingClient?) -> Unit,
        productIds: List<String>,
        productType: String
    ) : this(0, onResult, productIds, productType, null)

    /**
     * Mode 1 constructor; its outcome is delivered only through purchasesResult, never through a
     * callback.
     */
    constructor(purchasesResult: CompletableDeferred<OperationResult>) :
        this(1, null, null, null, purchasesResult)

    override suspend fun invoke(operationResult: OperationResult, billingClient: BillingClient?) {
        // Any mode other than 0 takes the purchases branch; the private primary constructor means
        // only 0 and 1 can occur.
        when (mode) {
            0 -> {
                val onResult = onResult!!
                if (!operationResult.isSuccessful) {
                    onResult(OperationResult.asFailure(operationResult), billingClient)
                    return
                }
                val details = withContext(
                    Dispatchers.IO,
                    QueryProductDetailsLambda(billingClient, productIds!!, productType!!)
                )
                onResult(details, billingClient)
            }
            else -> {
                val purchasesResult = purchasesResult!!
                if (!operationResult.isSuccessful) {
                    purchasesResult.complete(OperationResult.asFailure(operationResult))
                    return
                }
                val purchases = ArrayList<PurchaseWrapper>()
                val client = billingClient!!

                // A failed subscription query ends the whole call, so in-app purchases are never
                // queried in that case.
                val subsResult = BillingHelper.queryPurchases(client, "subs", 1)
                if (!subsResult.isSuccessful) {
                    purchasesResult.complete(OperationResult.asFailure(subsResult))
                    return
                }
                // A null list is treated as no subscriptions, and each element is cast to
                // Purchase, so any other type throws ClassCastException.
                val subscriptions = subsResult.data as List<*>?
                if (subscriptions != null) {
                    for (item in subscriptions) {
                        val purchase = item as Purchase
                        // An unacknowledged subscription is acknowledged first, and if that fails
                        // it is skipped rather than failing the whole call; already acknowledged
                        // ones are added directly with the flag set to true.
                        if (!purchase.isAcknowledged) {
                            if (!BillingHelper.acknowledgeSubscription(client, purchase, 1).isSuccessful) {
                                continue
                            }
                        }
                        purchases.add(PurchaseWrapper(purchase, true))
                    }
                }

                val inAppResult = BillingHelper.queryPurchases(client, "inapp", 1)
                // Unlike a skipped acknowledgement, a failed in-app query discards the
                // subscriptions collected so far and completes with a failure.
                if (!inAppResult.isSuccessful) {
                    purchasesResult.complete(OperationResult.asFailure(inAppResult))
                    return
                }
                val inAppPurchases = inAppResult.data as List<*>?
                if (inAppPurchases != null) {
                    for (item in inAppPurchases) {
                        val purchase = item as Purchase
                        if (!purchase.isAcknowledged) {
                            if (!BillingHelper.acknowledgeInAppPurchase(client, purchase, 1).isSuccessful) {
                                continue
                            }
                        }
                        // The second PurchaseWrapper argument is false for in-app items and true
                        // for subscriptions.
                        purchases.add(PurchaseWrapper(purchase, false))
                    }
                }
                // Example: two subscriptions, one of whose acknowledgement fails, plus one already
                // acknowledged in-app purchase, give a successful result holding two wrappers.
                purchasesResult.complete(OperationResult(true, purchases))
            }
        }
    }
}
