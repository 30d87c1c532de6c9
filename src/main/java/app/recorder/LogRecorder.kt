package app.recorder

import app.logger.DatabaseUtil.Companion.insertRow
import app.logger.LogDatabase
import app.logger.LogSink
import service.LoggerService

/** Holds XLogger's database and this run's session; the device report is kept in the `info` table. */
class LogRecorder : LoggerService {
    /**
     * It is set from outside; flush and reload check isInitialized first, but setDeviceInfo does
     * not.
     */
    override lateinit var logDatabase: LogDatabase

    /** Every line goes to `logger`; lines that must survive as a separate trail also go to `logger_temp`. */
    val primarySink = LogSink(this, "logger")
    /**
     * The rows written here stay until LogDatabase.flush moves them into logger.
     */
    val secondarySink = LogSink(this, "logger_temp")

    /** The sink the app's own log lines go to (the primary one). */
    val sink: LogSink get() = primarySink

    /** The main screen's names for it: its warnings and plain lines go the same way (the level rides in the line). */
    val warnSink: LogSink get() = primarySink
    val defaultSink: LogSink get() = primarySink

    /**
     * Fixed once per recorder: "session-" plus the epoch milliseconds at construction.
     */
    val session: String = "session-" + System.currentTimeMillis()

    fun setDeviceInfo(info: String) {
        // Throws UninitializedPropertyAccessException if logDatabase has not been set yet.
        logDatabase.withDatabase { it.insertRow("info", "info" to info) }
    }

    /** Moves the rows waiting in logger_temp into logger, under the lock the daily trim takes. */
    fun flush() {
        // Locks on the database object; before logDatabase is set this does nothing.
        if (isInitialized()) synchronized(logDatabase) { logDatabase.flush() }
    }

    fun isInitialized(): Boolean = this::logDatabase.isInitialized

    /** Drops the open handle; the next use opens the file at its path again. */
    fun reload() {
        if (isInitialized()) logDatabase.close()
    }
}
