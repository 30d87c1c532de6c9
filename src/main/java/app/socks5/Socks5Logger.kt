package app.socks5

import android.text.TextUtils
import format.LogLines
import app.init.SpanFlags
import app.init.TextFilter
import app.logger.LogSink
import app.logger.XLogger

class Socks5Logger : TextFilter {

    constructor()

    constructor(tag: String) {
        this.tag = tag
    }

    var tag: String? = null

    fun logDebug(msg: String) {
        XLogger.logWithCaller("Socks5-$tag")
    }

    fun logInfo(msg: String) {
        val tag = this.tag
        XLogger.logWithCaller("Socks5-$tag")
        // The pieces are joined in order ("[I]Socks5-", tag, ": ", msg) and written to the
        // database recorder sink.
        LogLines.write("[I]Socks5-", tag, ": ", msg, XLogger.getInstance().dbRecorder as LogSink)
    }

    fun logWarn(msg: String) {
        val tag = this.tag
        XLogger.logWithCaller("Socks5-$tag")
        LogLines.write("[W]Socks5-", tag, ": ", msg, XLogger.getInstance().dbRecorder as LogSink)
    }

    /* implements TextFilter */

    override fun asSelf(): Any = this

    override fun filter(
            source: CharSequence,
            start: Int, end: Int,
            spanFlags: SpanFlags,
    ): Boolean {
        // Only spans whose text exactly equals tag match. Using TextUtils.equals lets a null tag
        // pass without throwing.
        if (TextUtils.equals(source.subSequence(start, end), tag)) {
            // Keeps the low two bits and sets bit 4. For example, 9 becomes 1 or 4, which is 5,
            // and 7 stays 7.
            spanFlags.value = (spanFlags.value and 3) or 4
            return false
        }
        return true
    }
}
