/*
 * Produces a coroutine block that makes sure a ready shared BillingClient exists and reports the
 * outcome to a callback on the main dispatcher. A ready client already stored in BillingConnector
 * is reused without locking. Otherwise the block takes BillingConnector's mutex, checks again, and
 * builds and connects a new client. The new client is stored only after a successful connection.
 * The mutex is released after the second check or after the connect attempt.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.syretor.android.framework.ContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import support.BillingHelper

fun billingSetup(callback: suspend (OperationResult, BillingClient?) -> Unit): suspend CoroutineScope.() -> Unit = setup@{

            var client: BillingClient? = BillingConnector.billingClient
            val result: OperationResult

            if (client != null && client.isReady) {
                result = BillingHelper.successResult(null)
            } else {
                try {
                    BillingConnector.mutex.lock(null)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                    // Cancellation while waiting for the lock ends the block without invoking the
                    // callback.
                    return@setup
                }

                // Try again with the mutex.
                client = BillingConnector.billingClient
                if (client != null && client.isReady) {
                    BillingConnector.mutex.unlock(null)
                    result = BillingHelper.successResult(null)
                } else {
                    // If the BillingClient is not connected, then build and connect.
                    val contax = ContextProvider.mContext
                    val builder = BillingClient.newBuilder(contax)
                    builder.setListener(BillingConnector.purchasesUpdatedListener)
                    builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    // build() checks the context, the listener and the pending-purchases support.
                    val newClient: BillingClient = builder.build()
                    client = newClient

                    result = try {
                        val connectResult = BillingConnector.connectWithRetry(newClient, 1)
                        // A client that failed to connect is not stored, so the next call builds a
                        // fresh one.
                        if (connectResult.isSuccessful) {
                            BillingConnector.billingClient = client
                        }
                        connectResult
                    } finally {
                        BillingConnector.mutex.unlock(null)
                    }
                }
            }

            // The callback gets the stored client, which is still the old value or null when
            // connecting failed.
            withContext(Dispatchers.Main, dispatchResult(callback, result))
        }
