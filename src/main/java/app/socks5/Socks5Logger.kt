package app.socks5

import format.LogLines
import app.logger.LogSink
import app.logger.XLogger

class Socks5Logger {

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
}
