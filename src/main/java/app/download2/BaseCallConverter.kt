package app.download2

import android.os.Handler
import android.os.Looper
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import app.download.ExecuteCallLambda
import app.http.ClientHolder
import app.request.BaseRequest
import app.request.RequestConfig
import app.request.RequestResult
import callback.CallbackDispatcher

// Base for requests: mode 0 runs through start(), any other mode through startSuspend().

abstract class BaseCallConverter(config: RequestConfig, val mode: Int) : BaseRequest(config) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * The handler is created only when mode is not 1.
     */
    private val mainHandler: Handler? = if (mode != 1) Handler(Looper.getMainLooper()) else null

    /**
     * Mode 0 rejects suspend use. Other modes run ExecuteCallLambda on the background dispatcher.
     */
    override suspend fun startSuspend(): Any = when (mode) {
        DEFAULT_MODE -> throw UnsupportedOperationException("please use 'start()' or 'startSync()' method")
        else -> { canceled = false; CoroutineLauncher.runOn(DispatcherHolder.background, ExecuteCallLambda(this, null)) }
    }

    override fun start(): ClientHolder = when (mode) {
        DEFAULT_MODE -> {
            canceled = false
            try {
                // The call is enqueued, so start() returns before the response arrives.
                createCall().enqueue(CallbackDispatcher(this, 24))
            } catch (e: Throwable) {
                // Errors from creating or enqueueing the call reach the callback as code 4 instead
                // of being thrown.
                deliverResult(BaseRequest.buildResult(this, null, e, null, 4))
            }
            this
        }
        else -> throw UnsupportedOperationException("please use 'connect()' method")
    }

    /**
     * The tag is queued and the call detached before the response callback runs.
     */
    open fun deliverResult(response: RequestResult) {
        val requestTag = tag
        if (requestTag != null) {
            BaseRequest.tagQueue.offer(requestTag)
        }
        detachCall()
        config.responseCallback?.invoke(response)
    }
}
