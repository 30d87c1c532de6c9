/*
 * Checks that the application's start has made CrashHandler the default uncaught-exception
 * handler. It then calls the handler with a crash and checks two things: that the crash log holds
 * the exception, and that the very same Throwable reached the previous handler. The application's
 * originalExceptionHandler is replaced first, so the crash ends in the test's lambda and not in
 * the runner's own handler.
 */
package app.bridge

import app.logger.XLogger
import com.syretor.android.framework.SyretorApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The application's start installs the crash handler; a crash is written to xCrash.log, then handed to the handler that was there before. */
@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    @Test
    fun crashIsWrittenToCrashLogThenHandedToThePreviousHandler() {
        val app = RuntimeEnvironment.getApplication() as SyretorApplication
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        var handed: Throwable? = null
        app.originalExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> handed = e }
        XLogger.createLogFile("xCrash.log", true)
        val crash = IllegalStateException("boom")
        // Calling the handler directly keeps the test thread alive; actually throwing the
        // exception uncaught would end it.
        handler.uncaughtException(Thread.currentThread(), crash)
        assertTrue(XLogger.createLogFile("xCrash.log").readText().contains("IllegalStateException: boom"))
        assertSame(crash, handed)
    }
}
