package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.sync.Mutex
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import common.PendingPurchase
import inject.ComponentHolder
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import support.BillingHelper

internal object BillingConnector : CoroutineScope {

    val mutex: Mutex = Mutex()
    private val connectionGate: Semaphore = Semaphore(1)
    // Records the outcome of a connection attempt and gives back the gate that connectWithRetry waits on.
    private val messageHelper = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            lastResult = if (result.responseCode == BillingClient.BillingResponseCode.OK) BillingHelper.successResult(null)
                else BillingHelper.errorResult(BillingHelper.normalizeBillingResult(result), 0, null)
            try {
                connectionGate.release()
            } catch (_: IllegalStateException) {
            }
        }

        override fun onBillingServiceDisconnected() {
            billingClient = null
        }
    }

    var billingClient: BillingClient? = null
    var billingClientListener: BillingClientStateListener? = null
    private val scope = MainScope()
    val mainDispatcher = ComponentHolder(25)
    val purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases -> mainDispatcher.onPurchasesUpdated(result, purchases) }

    // The purchase flow waiting for its purchase update (set by LaunchBillingFlow).
    var pendingPurchase: PendingPurchase? = null

    var lastResult: OperationResult? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun connect(onConnected: suspend (OperationResult, BillingClient?) -> Unit) {
        launch(Dispatchers.IO, block = billingSetup(onConnected))
    }

    suspend fun connectWithRetry(
        client: BillingClient,
        attemptNumber: Int
    ): OperationResult {
        // lastResult is cleared first so the fallback below can tell that no result arrived during
        // this attempt.
        lastResult = null
        try {
            // Releasing first brings the gate back to an available permit whatever the previous
            // attempt left, and the IllegalStateException from releasing an unheld permit is
            // ignored.
            connectionGate.release()
        } catch (e: IllegalStateException) {
        }
        try {
            connectionGate.acquire()
        } catch (e: CancellationException) {
            // Cancellation while waiting for the gate is returned as a failed result with
            // -888 in extra instead of being rethrown.
            return OperationResult(false, null, "unknown_error", "", -888)
        }
        client.startConnection(messageHelper)
        // Waits until the permit taken above is given back after startConnection.
        try {
            connectionGate.acquire()
        } catch (_: Exception) {
        } finally {
            try {
                connectionGate.release()
            } catch (_: Exception) {
            }
        }
        var result = lastResult
        // No result having been recorded is reported as a failure with -999 in extra.
        if (result == null) {
            result = OperationResult(false, null, "unknown_error", "", -999)
        }
        // A failed result triggers another attempt while attemptNumber is below 3, so a first call
        // with 1 makes at most three connection attempts in total.
        if (!result.isSuccessful && attemptNumber < 3) {
            return connectWithRetry(client, attemptNumber + 1)
        }
        return result
    }
}
