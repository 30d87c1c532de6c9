package app.download

import app.converter.BaseCallConverter
import app.request.BaseRequest
import app.request.RequestResult
import kotlinx.coroutines.CoroutineScope

/** Executes the call, converts the response and releases the call afterwards. */
internal fun BaseCallConverter.executeCall(): suspend CoroutineScope.() -> RequestResult<Any?> = {
  val callResult = runCatching { newCall().execute() }
  val result = if (callResult.isFailure) {
    // A failed execute has no response, so the result is built from null.
    null.buildResult(exception = callResult.exceptionOrNull())
  } else {
    val response = callResult.getOrNull()!!
    onResponse(response)
    val converted = runCatching { convert(response) }
    val error = converted.exceptionOrNull()
    // A converter error becomes a result tied to the response instead of being thrown.
    if (error != null) response.buildResult(exception = error) else converted.getOrThrow()
  }
  tag?.let { BaseRequest.finishedTags.offer(it) }
  detachCall()
  result
}
