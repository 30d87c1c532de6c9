/*
 * XLoggerTest creates a log file and writes records to it, then reads the file back. write with
 * true leaves the record in the file on return, while with false the record is queued and the test
 * polls the file. LogDatabaseTest checks that trimming keeps only the newest rows and that flush
 * moves rows from logger_temp into logger.
 */
package app.logger

import android.app.Application
import com.syretor.android.xlogger.XLoggerContextProvider
import app.logger.DatabaseUtil.Companion.insertRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XLoggerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun crashRecordIsWrittenToCrashLogWithDeviceHeader() {
        // Robolectric gives each test its own application, so both tests repeat these three setup
        // steps before touching XLogger.
        XLoggerContextProvider.appContext = app
        com.syretor.android.framework.ContextProvider._context = app
        LogConfig.initializer.initialize(app)
        val file = XLogger.createLogFile("xCrash.log", true)
        val record = XLogger.buildRecord(LogLevel.ERROR, "main", "crash", IllegalStateException("boom"), "", file, 0L)
        XLogger.write(record, true)
        val text = file.readText()
        // A line of 32 dashes belongs to the device header written into the file.
        assertTrue(text.contains("--------------------------------"))
        assertTrue(text.contains("[E/main]: crash"))
        assertTrue(text.contains("IllegalStateException: boom"))
    }

    @Test
    fun queuedRecordsGoThroughTheWriterThreadWithOneHeaderPerFile() {
        XLoggerContextProvider.appContext = app
        com.syretor.android.framework.ContextProvider._context = app
        LogConfig.initializer.initialize(app)
        val file = XLogger.createLogFile("xLogger.log", true)
        val deadline = System.currentTimeMillis() + 5000
        // The records are only written once the writer thread has a handler, so the test waits for
        // it. One 5 s deadline covers both this wait and the later poll.
        while (XLogger.writerThread.handler == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        XLogger.write(XLogger.buildRecord(LogLevel.INFO, "main", "first", null, "", file, 0L), false)
        XLogger.write(XLogger.buildRecord(LogLevel.WARN, "main", "second", null, "", file, 0L), false)
        // Writing happens on the writer thread, so the file is polled until the second record
        // shows up.
        while (!(file.exists() && file.readText().contains("second")) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val text = file.readText()
        assertTrue(text.contains("[I/main]: first") && text.contains("[W/main]: second"))
        // Two records but one dashed separator: the device header is written once per file, not
        // once per record.
        assertEquals(1, Regex("--------------------------------").findAll(text).count())
    }
}

@RunWith(RobolectricTestRunner::class)
class LogDatabaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Returns the messages of a table in id order, which is insertion order here.
     */
    private fun messages(db: LogDatabase, table: String) = db.use2 { d ->
        d.rawQuery("SELECT message FROM $table ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
    }

    @Test
    fun trimKeepsOnlyTheNewestMaxRecordsAndFlushMovesPendingRows() {
        // The last argument, 3, is the cap on records that trimming keeps.
        val db = LogDatabase(app, java.io.File(app.filesDir, "XLogger.db").path, null, 3)
        db.use2 { d -> repeat(5) { d.insertRow("logger", "message" to "m$it") } }
        db.use2(RecordTrimAction(db))
        // Five rows m0 to m4 with a cap of 3: the two oldest go and m2, m3, m4 remain.
        assertEquals(listOf("m2", "m3", "m4"), messages(db, "logger"))

        db.use2 { d -> d.insertRow("logger_temp", "message" to "pending") }
        // flush appends the pending rows after the existing ones and leaves logger_temp empty.
        db.flush()
        assertEquals(listOf("m2", "m3", "m4", "pending"), messages(db, "logger"))
        assertEquals(emptyList<String>(), messages(db, "logger_temp"))
    }
}
