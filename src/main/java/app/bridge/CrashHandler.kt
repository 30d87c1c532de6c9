package app.bridge

import app.logger.XLogger
import com.syretor.android.framework.SyretorApplication
import kotlin.system.exitProcess

/**
 * Writes an uncaught exception to xCrash.log, then hands it to the handler that was there before (or ends
 * the process when there was none).
 */
class CrashHandler(private val app: SyretorApplication) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // A failure while logging is swallowed, so the exception still reaches the previous
        // handler or ends the process.
        runCatching {
            XLogger.createLogFile("xCrash.log").appendText(
                "${XLogger.timeFormat.format(System.currentTimeMillis())} ${thread.name}\n" +
                    XLogger.getStackTraceString(throwable) + "\n"
            )
        }
        val original = app.originalExceptionHandler
        if (original != null) {
            original.uncaughtException(thread, throwable)
        } else {
            // Exit code 1 is used when no earlier handler was kept.
            exitProcess(1)
        }
    }
}
