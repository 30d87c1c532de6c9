/*
 * Forwards each write to the real sink, then reports its byte count, so a write that throws
 * reports nothing.
 */
package app.request

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class ProgressSink(val body: ProgressRequestBody, delegate: Sink) : ForwardingSink(delegate) {

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        // 实际已经写入的长度传递给监听器
        body.uploadProgress(byteCount)
    }

}
