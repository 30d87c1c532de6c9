/*
 * Carries one log record to LogFileWriter, which formats it with toString, appends it to filePath
 * and then calls reset so the object can be refilled. toString produces a CRLF-terminated line
 * such as "tag (en_us, 5-6, pid-tid-threadName)[label/processName]: body", followed by the stack
 * trace when a throwable is set. It throws if LogConfig.instance is unset or if level was never
 * assigned.
 */
package app.logger

import java.util.Locale
import com.syretor.android.framework.ContextProvider

class LogEntry {
    lateinit var level: LogLevel2

    @JvmField
    var time: Long = 0L

    @JvmField
    var tag: String = ""

    var pid = 0
    var tid: Long = 0L

    @JvmField
    var processName = ""

    @JvmField
    var body = ""

    @JvmField
    var throwable: Throwable? = null

    @JvmField
    var size = 0L

    @JvmField
    var className = ""

    var threadName = ""

    var methodName = ""

    @JvmField
    var lineNumber: Long = -1

    var filePath = ""

    /**
     * When false, LogFileWriter closes any open file for filePath, deletes it and starts a fresh
     * file headed by the device report.
     */
    var append = false

    fun reset() {
        // reset sets append to true, unlike the initial false, so a reused entry appends unless
        // told otherwise.
        level = LogType.DEFAULT

        time = 0
        tag = ""

        pid = 0
        tid = 0L

        processName = ""

        body = ""
        throwable = null

        size = 0L

        className = ""
        threadName = ""
        methodName = ""
        lineNumber = -1L

        filePath = ""
        append = true
    }

    override fun toString(): String {
        return buildString {
            append(tag)
            append(" (")

            val appLocale = ContextProvider.mContext.resources.configuration.locales.get(0)
            append(
                when {
                    appLocale.country.isEmpty() -> appLocale.language
                    else -> "${appLocale.language}_${appLocale.country.lowercase(Locale.US)}"
                }
            )

            val c = LogConfig.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            append(", ").append(c.prefs.getLong("old_version", 0)).append("-").append(c.prefs.getLong("current_version", 0))

            append(", ").append(pid).append("-").append(tid).append("-").append(threadName)
            append(")[").append(level.label).append("/").append(processName).append("]: ")

            if (body.isNotEmpty()) {
                append(body)
            }

            append("\r\n")

            throwable?.let { exception ->
                append(XLogger.stackTraceToString(exception)).append("\r\n")
            }
        }
    }
}
