package app.bridge

import android.content.Context
import app.logger.LogConfig
import app.logger.XLogger
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.SyretorApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    @Test
    fun crashIsWrittenToCrashLogThenHandedToThePreviousHandler() {
        ContextProvider._context = RuntimeEnvironment.getApplication()
        LogConfig.initializer.initialize(RuntimeEnvironment.getApplication())
        val app = object : SyretorApplication() {
            override fun onVersionCodeChecked(versionCode: Long) {}
            override fun onStartupCompleted() {}
            override fun getLanguageCodes(context: Context) = arrayOf("en")
        }
        var handed: Throwable? = null
        app.originalExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> handed = e }
        XLogger.createLogFile("xCrash.log", true)
        val crash = IllegalStateException("boom")
        CrashHandler(app).uncaughtException(Thread.currentThread(), crash)
        assertTrue(XLogger.createLogFile("xCrash.log").readText().contains("IllegalStateException: boom"))
        assertSame(crash, handed)
    }
}
