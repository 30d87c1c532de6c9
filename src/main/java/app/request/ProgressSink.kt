package app.request

import X5.k_2
import X5.l_2
import X5.t_2

class ProgressSink(val body: ProgressRequestBody, delegate: l_2) : t_2(delegate) {

    /**
     * Progress is reported after the write returns, with this call's byte count, not a running
     * total.
     */
    override fun write(source: k_2, byteCount: Long) {
        super.write(source, byteCount)
        // 实际已经写入的长度传递给监听器
        body.uploadProgress(byteCount)
    }

}
