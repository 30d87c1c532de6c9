package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.sync.Mutex
import app.work.request.BillingClientHelper
import com.android.billingclient.api.BillingClient
import inject.ComponentHolder
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import timer.TimerHolder

internal object BillingConnector : CoroutineScope {

    private val timeoutDuration: Mutex = Mutex()
    private val connectionGate: Semaphore = Semaphore(1)
    private val messageHelper = BillingClientHelper(14)

    var billingClient: BillingClient? = null
    var billingClientListener: TimerHolder? = null
    private val scope = MainScope()
    val mainDispatcher = ComponentHolder(25)

    var lastResult: OperationResult? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun connect(onConnected: (Any?, Any?, Any?) -> Any?) {
        launch(Dispatchers.IO, block = BillingSetupLambda(onConnected))
    }

    private suspend fun connectWithRetry(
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
            // exceptionState -888 instead of being rethrown.
            return OperationResult(
                isSuccessful = false,
                responseCode = null,
                debugMessage = "",
                errorKey = "unknown_error",
                exceptionState = -888
            )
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
        // No result having been recorded is reported as a failure with exceptionState -999.
        if (result == null) {
            result = OperationResult(
                isSuccessful = false,
                responseCode = null,
                debugMessage = "",
                errorKey = "unknown_error",
                exceptionState = -999
            )
        }
        // A failed result triggers another attempt while attemptNumber is below 3, so a first call
        // with 1 makes at most three connection attempts in total.
        if (!result.isSuccessful && attemptNumber < 3) {
            return connectWithRetry(client, attemptNumber + 1)
        }
        return result
    }
}
