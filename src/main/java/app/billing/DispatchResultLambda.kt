package app.billing

import com.android.billingclient.api.a_2
import kotlinx.coroutines.CoroutineScope

fun dispatchResult(
    callback: suspend (OperationResult, a_2?) -> Unit,
    result: OperationResult
): suspend CoroutineScope.() -> Unit = { callback(result, BillingConnector.billingClient) }
