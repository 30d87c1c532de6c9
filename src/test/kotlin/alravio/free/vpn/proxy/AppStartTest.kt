package alravio.free.vpn.proxy

import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.welcome.WelcomeActivity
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
        System.setProperty("abc.backend", backend.base)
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
        } finally {
            backend.stop()
        }
    }
}
