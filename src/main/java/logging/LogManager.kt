package logging

import android.util.Log
import app.logger.LogSink
import app.recorder.LogRecorder
import app.logger.XLogger

/** The log sinks the connect, token and presenter code write to (XLogger's database), and crash-free error reports. */
object LogManager {
    /**
     * Both accessors return the object itself, for Java callers.
     */
    @JvmStatic fun getInstance(): LogManager = this
    @JvmStatic fun get(): LogManager = this

    /**
     * All three sinks are the same primary sink, so connect, token and presenter lines land in one
     * table.
     */
    val connectLogger: LogSink get() = XLogger.dbRecorder.primarySink
    val tokenLogger: LogSink get() = XLogger.dbRecorder.primarySink
    val logger: LogSink get() = XLogger.dbRecorder.primarySink

    /** Logs a caught exception with its stack trace, to the Android log and the log database. */
    @JvmStatic fun report(e: Throwable) {
        Log.e("LogManager", e.message, e)
        // runCatching stops a failing database write from throwing out of report. The Android log
        // line before it is already written.
        runCatching { Logger.write(XLogger.dbRecorder.primarySink, "[E]" + Log.getStackTraceString(e)) }
    }

    /** XLogger's log database, for callers that write to it through this object. */
    val dbRecorder: LogRecorder get() = XLogger.dbRecorder
}
