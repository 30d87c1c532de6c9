/*
 * Posts a logged query and hands the outcome to a callback: the query is URI-encoded, passed
 * through Abc.transform and sent as the body of a POST built with DownloadBuilder, the call runs
 * synchronously, and the result goes to an ActionDispatcher created with the owner, the query and
 * a shared flag. run returns whatever that flag holds after the dispatcher has run.
 */
package app.network

import android.net.Uri
import api.request.AppHelper
import app.account.ui.ActionDispatcher
import app.download2.DownloadBuilder
import app.logger.XLogger
import logging.Logger
import app.region.check.SslConfigHolder
import app.request.BaseRequest
import alravio.free.vpn.proxy.base.vpn.Abc
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PostRequestCoroutine(
    private val query: String,
    private val owner: RequestHandler
) {
    suspend fun run(): Boolean {
        Logger.write(XLogger.sink, query)

        val encodedQuery = Uri.encode(query)
        val isAppClosed = Ref.BooleanRef()

        val serviceUrl = Abc.instance.getSl(AppHelper.debugEnabled)

        val bodyType = "".toMediaTypeOrNull()
        val body = Abc.transform(0, encodedQuery).toRequestBody(bodyType)

        val builder = DownloadBuilder(1, serviceUrl, "POST")
        builder.config.body = body

        val callback = ActionDispatcher(isAppClosed, owner, query)

        // When the owner sets bypassSsl, or no factory is held, the request keeps its default
        // socket factory.
        if (!owner.bypassSsl) {
            SslConfigHolder.instance.sslSocketFactory?.let { builder.config.sslSocketFactory = it }
        }

        // Build & Cast to BaseRequest
        val request = builder.build() as BaseRequest

        // Execute
        val callResult = runCatching { request.createCall().execute() }

        // A failed call and a failed parse both become a result through buildResult, so the
        // callback always gets a value rather than an exception.
        val callbackResult = if (callResult.isFailure) {
            BaseRequest.buildResult(request, null, callResult.exceptionOrNull())
        } else {
            val response = callResult.getOrThrow()
            // Restore headers to the Request object
            request.restoreHeaders(response)

            val parsed = runCatching { request.parseResponse(response) }
            val error = parsed.exceptionOrNull()
            if (error != null) BaseRequest.buildResult(request, response, error) else parsed.getOrThrow()
        }

        // Cleanup
        val tag = request.tag
        // The tag goes back to the pool and the call is detached before the callback runs.
        tag?.let { BaseRequest.tagPool.offer(it) }

        request.detachCall()
        callback(callbackResult)

        return isAppClosed.element
    }
}
