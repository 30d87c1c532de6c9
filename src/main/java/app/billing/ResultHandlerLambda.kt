package app.billing

import com.android.billingclient.api.a_2

/**
 * Callback that ignores both the result and the client.
 */
val resultHandler: suspend (result: OperationResult, client: a_2?) -> Unit = { _, _ -> }
