/*
 * Starts the program through its launcher intent against a BackendStandIn server and follows the
 * first screens. The first test clears the first-start and guide keys, so WelcomeActivity leads on
 * to GuideActivity. fromTheLauncher instead backdates the first start, marks the guide as seen and
 * forgets any shown popup. It then lets WelcomeActivity start MainActivityNew, builds that screen
 * from the started intent and waits for the main tab's notice. Every stored value it changes is
 * saved first and put back in finally, so later tests see the earlier state.
 */
package alravio.free.vpn.proxy

import account.Screens
import account2.MainFragment
import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import android.view.View
import app.config.ConfigStore
import app.dialog.ProgressHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import prefs.PreferenceStore
import stubs.backend.BackendStandIn

/** The program's start: the manifest's application and launcher screen, which leads on to the guide or the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun aNewUsersFirstStartOpensTheGuideTheConfigAsksFor() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            // a first start, before any config pull (the stand-in's config asks for the guide)
            listOf("first_times", "is_show_guide", "LastConfigUpdateTime").forEach { ConfigStore.remove(it) }
            val app = RuntimeEnvironment.getApplication()
            // The application object is the class the manifest names, so its start-up has run.
            assertTrue(app is ITop)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
            // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
            // still read it.
            Screens.waitFor("the next screen", 30, 100) { shadowOf(welcome).peekNextStartedActivity() != null }
            assertEquals(GuideActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
            // the start's background work (region check, config pull) ends with this test, not in a later one
            Screens.startWorkEnded()
        } finally {
            backend.stop()
        }
    }

    /** A new user whose app was first started two days ago gets the stand-in's popup promotion over the main screen and its notice on the main tab. */
    @Test
    fun theMainScreenShowsThePopupPromotionAndTheNotice() = fromTheLauncher(daysSinceFirstStart = 2) { popups ->
        assertEquals(listOf("Another app"), popups.map { it.title })
    }

    /** In the first 24 hours after the first start the start-up shows no popup promotion. */
    @Test
    fun noPopupPromotionInTheFirstDay() = fromTheLauncher(daysSinceFirstStart = 0) { popups -> assertTrue(popups.isEmpty()) }

    /** Starts a new user from the launcher as the README's start command does, and hands on the popups shown once the main tab shows the notice. */
    private fun fromTheLauncher(daysSinceFirstStart: Long, check: (List<ProgressHolder>) -> Unit) {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        val prefs = PreferenceStore.getInstance()
        // Waits for the app's own start to record first_start_time, so the value saved here for
        // restoring is the real one.
        Screens.waitFor("the first start") { prefs.getLong("first_start_time", 0L) > 0L }
        val firstStart = prefs.getLong("first_start_time", 0L)
        val guideToShow = ConfigStore.getBoolean("first_times", true)
        val popupShown = prefs.getLong("main_promote_last_modify_time", 0L)
        try {
            Screens.signOut()
            // Example: with daysSinceFirstStart 2 the time goes 2 × 86,400,000 ms plus one minute
            // back, just over 48 hours. With 0 it goes one minute back, which is inside the first
            // 24 hours.
            prefs.putLong("first_start_time", System.currentTimeMillis() - daysSinceFirstStart * 86_400_000L - 60_000L)
            prefs.remove("main_promote_last_modify_time") // no popup was shown before
            ConfigStore.putBoolean("first_times", false) // the guide was seen
            val app = RuntimeEnvironment.getApplication()
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            Screens.waitFor("the main screen to open") { shadowOf(welcome).peekNextStartedActivity() != null }
            Screens.startWorkEnded()
            // The main screen is built from the very intent WelcomeActivity started, with whatever
            // extras the launcher path gave it.
            val main = Robolectric.buildActivity(MainActivityNew::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
            val tab = (main.tabManager.serverListPresenter as MainFragment).binding
            // The notice must be visible and the loading dialog closed before the shown popups are
            // collected.
            Screens.waitFor("the notice", 30) { tab.llMessage.visibility == View.VISIBLE && !main.loadingDialog.isShowing }
            assertEquals("Welcome :", tab.tvMessageTitle.text.toString())
            // Only ProgressHolder dialogs still showing are handed to the check; closed dialogs
            // and other kinds are left out.
            check(ShadowDialog.getShownDialogs().filterIsInstance<ProgressHolder>().filter { it.isShowing })
        } finally {
            // Puts back the values read before the try, even when a check above failed.
            prefs.putLong("first_start_time", firstStart)
            ConfigStore.putBoolean("first_times", guideToShow)
            prefs.putLong("main_promote_last_modify_time", popupShown)
            Screens.signOut()
            backend.stop()
        }
    }
}
