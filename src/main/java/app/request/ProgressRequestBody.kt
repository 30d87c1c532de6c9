/*
 * Wraps another request body so its bytes pass through a ProgressSink on the way out, reporting
 * each chunk's size to uploadProgress while length and type come from the delegate.
 */
package app.request

import okio.BufferedSink
import okio.buffer
import okhttp3.MediaType
import okhttp3.RequestBody

class ProgressRequestBody(
    val delegate: RequestBody,
    val uploadProgress: (Long) -> Unit,
) : RequestBody() {

    override fun contentLength(): Long {
        // A delegate that throws here yields -1, which OkHttp reads as unknown length.
        return runCatching {
            delegate.contentLength()
        }.getOrDefault(-1)
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = ProgressSink(this, sink).buffer()
        delegate.writeTo(bufferedSink)
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush()
    }

}
