/*
 * Returns a suspending block that does not throw for call or conversion errors, because both
 * become results built by BaseRequest.buildResult.
 */
package app.download

import app.request.BaseRequest
import app.request.RequestResult
import kotlinx.coroutines.CoroutineScope

/** Executes the call, converts the response and releases the call afterwards. */
internal fun BaseRequest.executeCall(): suspend CoroutineScope.() -> RequestResult = {
  val callResult = runCatching { createCall().execute() }
  val result = if (callResult.isFailure) {
    // A failed execute has no response, so the result is built with null, and the tag is still
    // pooled and the call detached.
    BaseRequest.buildResult(this@executeCall, null, callResult.exceptionOrNull())
  } else {
    val response = callResult.getOrNull()!!
    restoreHeaders(response)
    val converted = runCatching { parseResponse(response) }
    val error = converted.exceptionOrNull()
    if (error != null) BaseRequest.buildResult(this@executeCall, response, error) else converted.getOrThrow()
  }
  tag?.let { BaseRequest.tagPool.offer(it) }
  detachCall()
  result
}
