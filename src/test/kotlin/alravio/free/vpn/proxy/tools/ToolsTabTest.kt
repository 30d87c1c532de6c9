/*
 * Opens the tools tab of the main screen and follows its rows. Setup starts a logged-in backend
 * and makes the active network a validated Wi-Fi network. It then syncs the account and pulls the
 * config, both of which must succeed. toolScreen selects tab 3, idles the main looper, taps a row
 * by its label and returns the next started intent for each test to check. The speed test measures
 * the chosen server's file, stores the samples and replays them on a second run. The IP checker
 * loads the backend's page, and the split row opens its screen, or first asks while the VPN
 * service is listed running.
 */
package alravio.free.vpn.proxy.tools

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.server.AccountApiImpl
import app.server.RemoteConfigManager
import core.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendStandIn
import java.net.URL

/** The tools tab (speed test, IP checker, the split tunnelling row) from the main screen, as a new user on a Wi-Fi network. */
@RunWith(RobolectricTestRunner::class)
class ToolsTabTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun signIn() {
        backend = Screens.loggedInBackend()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network gets Wi-Fi transport and the validated capability, so code that
        // inspects the network sees a working Wi-Fi connection.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        runBlocking {
            // Account sync and config pull run before any screen opens, so the tab and the tools
            // read data from this test's backend.
            assertTrue(AccountApiImpl.sync("en").isSuccessful)
            assertTrue(RemoteConfigManager.requestConfigUpdate(true).isSuccessful)
        }
    }

    @After
    fun stop() = backend.stop()

    /** Opens the tools tab of the main screen, taps the row reading [label] and gives the screen it starts. */
    private fun toolScreen(label: Int): Intent {
        val main = Screens.mainScreen().get()
        // Index 3 is the tools tab; idling afterwards lets the tab lay out before its rows are
        // tapped.
        main.selectTab(3)
        shadowOf(Looper.getMainLooper()).idle()
        Screens.tap(main.window.decorView, main.getString(label))
        // Null if the tap started nothing, in which case the callers fail when reading the
        // component.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun speedTestMeasuresTheListedServersFile() {
        val intent = toolScreen(R.string.tools_speed_test)
        assertEquals(SpeedTestActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SpeedTestActivity::class.java, intent).setup().get()
        // step 20: the host's clock moves as the waits do
        Screens.waitFor("a server", 20, 20) { screen.selectedServer != null }
        val server = screen.selectedServer!!
        // The server's speed file lives on this test's backend, so the download measured is the
        // one served there.
        assertTrue(server.speedUrl.startsWith(backend.base))

        // The wait below treats the go circle being visible again as the end of the run.
        Screens.tap(screen.binding.circleGo)
        Screens.waitFor("the speed test", 30, 20) { screen.binding.circleGo.visibility == View.VISIBLE }
        // The free server's 1 MiB file over the stand-in's 512 KiB/s link: about two one-second samples near that speed.
        val samples = AppComponent.getDatabase().favoritesDao.findByIp(server.ip)!!.speedDataList.map { it.toString().toFloat() }
        // Each sample must lie in 200 to 1100, a wide band around the link speed that absorbs
        // timing noise; the sample list is the failure message.
        assertTrue(samples.toString(), samples.isNotEmpty() && samples.all { it in 200f..1100f })
        // The shown value is formatSpeed of the samples' average: samples 500 and 520 would show
        // formatSpeed(510).
        assertEquals(screen.formatSpeed(samples.average().toFloat()), screen.binding.tvSpeedService.text.toString())
        assertEquals("KB/s", screen.binding.tvSpeedServiceUnit.text.toString())

        // Within the config's speed_interval_time (hours) a second run replays the stored samples and downloads nothing.
        val shown = screen.binding.tvSpeedService.text.toString()
        Screens.tap(screen.binding.circleGo)
        // No task right after the tap shows the replay path was taken and nothing is downloaded.
        assertEquals(null, screen.presenter.speedTestTask)
        Screens.waitFor("the replay", 10, 20) { screen.binding.circleGo.visibility == View.VISIBLE }
        // The replay shows the same text as the measured run.
        assertEquals(shown, screen.binding.tvSpeedService.text.toString())
    }

    @Test
    fun ipCheckerShowsTheAddressTheBackendSees() {
        val intent = toolScreen(R.string.tools_ip_checker)
        assertEquals(IpCheckerActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(IpCheckerActivity::class.java, intent).setup().get()
        val page = shadowOf(screen.binding.webView).lastLoadedUrl
        // The page address is the backend base followed by /ip-check.
        assertEquals(backend.base + "/ip-check", page)
        // The web view shows what the page holds (Robolectric's WebView loads nothing itself).
        assertTrue(URL(page).readText().contains("<p id=\"ip\">127.0.0.1</p>"))
    }

    @Test
    fun splitTunnelingRowOpensItsScreen() {
        val intent = toolScreen(R.string.split_tunneling)
        assertEquals(SplitTunnelingActivity::class.java.name, intent.component!!.className)
    }

    /** While the VPN runs, the split tunnelling row first asks to stop it, whoever the user is. */
    @Test
    fun splitTunnelingRowAsksFirstWhileTheVpnRuns() {
        val app = RuntimeEnvironment.getApplication()
        // Listing the VPN service as running is what makes the row ask before opening its screen.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AlraVioService::class.java) })
        )
        // The returned intent is ignored; this test checks only the dialog.
        toolScreen(R.string.split_tunneling)
        // The dialog must show the split_tunneling_dialog_context text.
        assertEquals(app.getString(R.string.split_tunneling_dialog_context), Screens.dialogText())
    }
}
