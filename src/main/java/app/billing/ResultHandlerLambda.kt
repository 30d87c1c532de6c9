/*
 * Provides a setup callback that ignores both the result and the client.
 */
package app.billing

import com.android.billingclient.api.BillingClient

val resultHandler: suspend (result: OperationResult, client: BillingClient?) -> Unit = { _, _ -> }
