/*
 * Wraps the callback as a coroutine block that reads BillingConnector's client when it runs, not
 * when it is built.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope

fun dispatchResult(
    callback: suspend (OperationResult, BillingClient?) -> Unit,
    result: OperationResult
): suspend CoroutineScope.() -> Unit = { callback(result, BillingConnector.billingClient) }
