package app.logger

import android.app.Application
import com.syretor.android.xlogger.XLoggerContextProvider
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
        XLoggerContextProvider.appContext = app
        LogConfig.initializer.initialize(app)
        val file = XLogger.createLogFile("xCrash.log", true)
        val record = XLogger.buildRecord(LogLevel.ERROR, "main", "crash", IllegalStateException("boom"), "", file, 0L)
        XLogger.write(record, true)
        val text = file.readText()
        assertTrue(text.contains("--------------------------------"))
        assertTrue(text.contains("[E/main]: crash"))
        assertTrue(text.contains("IllegalStateException: boom"))
    }
}
