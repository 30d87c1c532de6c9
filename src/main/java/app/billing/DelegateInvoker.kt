package app.billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope

class DelegateInvoker(
    val callback: suspend (OperationResult, BillingClient?) -> Unit,
    val input: OperationResult
) : suspend (CoroutineScope) -> Unit {

    /**
     * The client is read from BillingConnector when invoked, not when this object is built.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        callback(input, BillingConnector.billingClient)
    }
}
