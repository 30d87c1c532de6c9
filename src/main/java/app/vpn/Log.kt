package app.vpn

/** The session's log: lines go to [VPNLogger]; `save` also keeps them in the secondary sink. */
object Log {
    /**
     * save defaults to false, so lines reach the secondary sink only when asked.
     */
    fun i(tag: String, msg: String, save: Boolean = false) = VPNLogger.logInfo(tag, arrayOf(msg), save)

    fun d(tag: String, msg: String, save: Boolean = false) = VPNLogger.logDebug(tag, arrayOf(msg), save)

    /**
     * Warnings share the error path; the "[W]" prefix tells them apart.
     */
    fun w(tag: String, msg: String, detail: String = "") = VPNLogger.logError(tag, "[W]$msg", detail)

    fun e(tag: String, msg: String, detail: String = "") = VPNLogger.logError(tag, msg, detail)
}
