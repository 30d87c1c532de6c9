package alravio.free.vpn.proxy

import account.Screens
import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import app.config.ConfigStore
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
import stubs.backend.BackendStandIn

/** The program's start: the manifest's application and launcher screen, which leads on to the guide (J28) or the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun aNewUsersFirstStartOpensTheGuideTheConfigAsksFor() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            // a first start, before any config pull (the stand-in's config asks for the guide)
            listOf("first_times", "is_show_guide", "LastConfigUpdateTime").forEach { ConfigStore.remove(it) }
            val app = RuntimeEnvironment.getApplication()
            assertTrue(app is ITop)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
            Screens.waitFor("the next screen", 30, 100) { shadowOf(welcome).peekNextStartedActivity() != null }
            assertEquals(GuideActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
            // the start's background work (region check, config pull) ends with this test, not in a later one
            runBlocking { withTimeoutOrNull(30_000) { AppStartTracker.coroutineContext.job.children.toList().joinAll() } }
        } finally {
            backend.stop()
        }
    }
}
