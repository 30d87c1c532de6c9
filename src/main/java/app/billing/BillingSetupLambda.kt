package app.billing

import com.android.billingclient.api.a_2
import com.android.billingclient.api.z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

fun billingSetup(callback: suspend (OperationResult, a_2?) -> Unit): suspend CoroutineScope.() -> Unit = setup@{

            var client: a_2? = BillingConnector.billingClient
            val result: OperationResult

            // Quick check without the lock; the check is repeated under the mutex because another
            // caller may have connected in between.
            if (client != null && client.c()) {
                result = BillingClientHelper.success(null)
            } else {
                try {
                    BillingConnector.mutex.lock(null)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                    // Cancelled while waiting for the lock, so the callback is never invoked.
                    return@setup
                }

                // Try again with the mutex.
                client = BillingConnector.billingClient
                if (client != null && client.c()) {
                    BillingConnector.mutex.unlock(null)
                    result = BillingClientHelper.success(null)
                } else {
                    // If the BillingClient is not connected, then build and connect.
                    val contax = ApplicationHolder.application.value
                    val builder = J3.b_2(contax)
                    builder.c = BillingConnector.purchasesUpdatedListener
                    builder.a = p3.f_2(21)
                    // These checks run after the builder is filled in, so a null context is
                    // reported here rather than on the assignments above.
                    if (contax == null) {
                        throw IllegalArgumentException("Please provide a valid Context.")
                    }
                    if (builder.c == null) {
                        throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
                    }
                    if (builder.a == null) {
                        throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
                    }
                    val pendingParams = builder.a as p3.f_2
                    val listener = builder.c as C3.i_2?
                    val newClient: a_2 = if (listener != null) {
                        if (builder.a()) z_2(pendingParams, contax, listener)
                        else a_2(pendingParams, contax, listener)
                    } else {
                        if (builder.a()) z_2(pendingParams, contax)
                        else a_2(pendingParams, contax)
                    }
                    client = newClient

                    result = try {
                        // The client is stored for reuse only when the connection succeeds; a
                        // failed client is not kept.
                        val connectResult = BillingConnector.connect(newClient, 1)
                        if (connectResult.isSuccessful) {
                            BillingConnector.billingClient = client
                        }
                        connectResult
                    } finally {
                        // Released even if connect throws, so later setups are not blocked.
                        BillingConnector.mutex.unlock(null)
                    }
                }
            }

            // The callback always runs on the main thread, with the shared client as it is after
            // setup.
            withContext(Dispatchers.Main, dispatchResult(callback, result))
        }
