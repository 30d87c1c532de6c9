/*
 * Base for OkHttp-backed requests whose mode picks asynchronous enqueue or suspending execute. In
 * mode 0, start enqueues the call and funnels success, parse failure, network failure and call
 * creation errors into deliverResult, which returns the tag to the pool, detaches the call and
 * then invokes the response callback.
 */
package app.download2

import android.os.Handler
import android.os.Looper
import app.http.ClientHolder
import app.request.BaseRequest
import app.request.RequestConfig
import app.request.RequestResult
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Base for requests: mode 0 runs through start(), any other mode through startSuspend().

abstract class BaseCallConverter(config: RequestConfig, val mode: Int) : BaseRequest(config) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * A main-thread handler is created for every mode except 1, which leaves it null.
     */
    private val mainHandler: Handler? = if (mode != 1) Handler(Looper.getMainLooper()) else null

    override suspend fun startSuspend(): Any = when (mode) {
        DEFAULT_MODE -> throw UnsupportedOperationException("please use 'start()' or 'startSync()' method")
        else -> execute()
    }

    override fun start(): ClientHolder = when (mode) {
        DEFAULT_MODE -> {
            canceled = false
            try {
                createCall().enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = deliverResult(BaseRequest.buildResult(this@BaseCallConverter, null, e))

                    override fun onResponse(call: Call, response: Response) = deliverResult(
                        runCatching { parseResponse(response) }.getOrElse { BaseRequest.buildResult(this@BaseCallConverter, response, it) })
                })
            } catch (e: Throwable) {
                // Errors thrown while creating or enqueueing the call are delivered at once on the
                // calling thread.
                deliverResult(BaseRequest.buildResult(this, null, e, null))
            }
            this
        }
        else -> throw UnsupportedOperationException("please use 'connect()' method")
    }

    // Result of this request from a response (null when none arrived), its payload or its failure.
    fun Response?.buildResult(result: String? = null, exception: Throwable? = null) =
        BaseRequest.buildResult(this@BaseCallConverter, this, exception, result)

    /**
     * Returns the tag and detaches the call before the callback runs; for enqueued calls this
     * happens on OkHttp's callback thread.
     */
    open fun deliverResult(response: RequestResult) {
        val requestTag = tag
        if (requestTag != null) {
            BaseRequest.tagPool.offer(requestTag)
        }
        detachCall()
        config.responseCallback?.invoke(response)
    }
}
