package alravio.free.vpn.proxy

import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import app.region.check.AppStartTracker
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendStandIn
import java.util.concurrent.TimeUnit

/** The program's start: the manifest's application and launcher screen, which leads on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensMainScreen() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val app = RuntimeEnvironment.getApplication()
            assertTrue(app is ITop)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
            repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
            // A new user sees the guide first when the config asks for it, else the main screen.
            val next = shadowOf(welcome).nextStartedActivity.component!!.className
            assertTrue(next, next == GuideActivity::class.java.name || next == MainActivityNew::class.java.name)
            // the start's background work (region check, config pull) ends with this test, not in a later one
            runBlocking { withTimeoutOrNull(30_000) { AppStartTracker.coroutineContext.job.children.toList().joinAll() } }
        } finally {
            backend.stop()
        }
    }
}
