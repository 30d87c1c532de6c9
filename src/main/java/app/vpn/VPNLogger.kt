/*
 * Formats each log entry as a level prefix, a tag and the comma-joined details, writes it to the
 * recorder's sinks, then logs the caller tag. Info and debug entries go to the primary sink, and
 * also to the secondary sink when bypassAllow is true; errors always go to both sinks. The short
 * names d and log forward to these methods, and the single-string log records an error.
 */
package app.vpn

import app.logger.XLogger
import logging.Logger
import app.utils.StringUtils

object VPNLogger {

    fun logInfo(tag: String, details: Array<String>, bypassAllow: Boolean) {
        val detail = details.joinToString()
        if (bypassAllow) {
            StringUtils.logFourParts("[I]", tag, ": ", detail, XLogger.dbRecorder.secondarySink)
        }
        StringUtils.logFourParts("[I]", tag, ": ", detail, XLogger.dbRecorder.primarySink)
        XLogger.logWithCaller(tag)
    }

    fun logError(tag: String, vararg details: String) {
        val detail = details.joinToString()
        Logger.log(XLogger.dbRecorder.primarySink, "[E]$tag: $detail")
        StringUtils.logFourParts("[E]", tag, ": ", detail, XLogger.dbRecorder.secondarySink)
        XLogger.logWithCaller(tag)
    }

    fun logDebug(tag: String, details: Array<String>, bypassAllow: Boolean) {
        val detail = details.joinToString()
        if (bypassAllow) {
            StringUtils.logFourParts("[D]", tag, ": ", detail, XLogger.dbRecorder.secondarySink)
        }
        StringUtils.logFourParts("[D]", tag, ": ", detail, XLogger.dbRecorder.primarySink)
        XLogger.logWithCaller(tag)
    }

    fun d(tag: String, details: Array<String>, bypassAllow: Boolean) = logDebug(tag, details, bypassAllow)

    fun log(tag: String, details: Array<String>, bypassAllow: Boolean) = logInfo(tag, details, bypassAllow)

    fun log(tag: String, detail: String) = logError(tag, detail)
}
