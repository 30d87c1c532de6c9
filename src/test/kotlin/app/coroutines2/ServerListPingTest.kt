/*
 * Builds a server cache with one country and one city, holding two loopback servers: one whose
 * port is listening and one whose port was just closed. It then runs RefreshTimerTask once and
 * waits for the ping's END broadcast. A receiver on the local broadcast manager records each
 * action's suffix together with its city_id extra, so the order of events can be compared as plain
 * strings. The message manager must share the LocalBroadcastManager that the receiver is
 * registered on, and the listening socket stays open inside use for the whole ping.
 */
package app.coroutines2

import account.Screens
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.request.AppHelper
import app.account.RefreshTimerTask
import app.data.BaseInfo
import app.data.IntPair
import app.data.PortInfo
import app.data.VPNCity
import app.data.VPNCountry
import app.data.VPNServer
import app.data.VPNServerCache
import com.syretor.android.framework.message.SyretorMessageManager
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The server list's periodic ping, as a list load starts it (VpnConnectTask's RefreshTimerTask): each server is
 * pinged, each city takes its fastest server, and the screens hear the ping events. Waits for the ring (AppHelper).
 */
@RunWith(RobolectricTestRunner::class)
class ServerListPingTest {
    /**
     * Servers differ only in id and port, and the port range pairs the port with itself.
     */
    private fun server(id: Int, port: Int) = VPNServer(
        id = id.toLong(), country = "DE", city = "Berlin", type = 0, isSmartLocation = 0, dns = "", ip = "127.0.0.1", showIP = "",
        ports = listOf(PortInfo("", 0, listOf(IntPair(port, port)))), countryId = 1, cityId = 1, serverId = id,
        latitude = 0.0, longitude = 0.0, isEnableUdp = 0, countryCode = "DE", packageName = ""
    )

    @Test
    fun pingKeepsDelaysAndAnnouncesEachCity() {
        val app = RuntimeEnvironment.getApplication()
        SyretorMessageManager.localBroadcastManager = LocalBroadcastManager.getInstance(app)
        val events = mutableListOf<String>()
        val filter = IntentFilter()
        listOf("START", "UPDATE", "END").forEach { filter.addAction("com.syretor.android.message.event.ACTION_SERVER_PING_$it") }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // An action ending in _UPDATE with city_id 7 is recorded as UPDATE7; a missing
                // extra reads as 0, which gives START0 and END0.
                events += intent.action!!.substringAfterLast('_') + intent.getIntExtra("city_id", 0)
            }
        }, filter)
        // Binding port 0 and closing it at once yields a port the system had free, which nothing
        // now listens on, so connecting to it is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        ServerSocket(0).use { listening ->
            val answering = server(1, listening.localPort)
            val silent = server(2, closedPort)
            // The silent server is listed first, so giving the city the answering server's delay
            // cannot come from simply taking the first entry.
            val city = VPNCity("Berlin", "", "1", listOf(silent, answering), 1, 7, Int.MAX_VALUE, 7)
            val country = VPNCountry("de", "", "Germany", "1", emptyList(), false, listOf(city), 1, 1, 0)

            AppHelper.vpnServerCache = VPNServerCache(1, 1, "en", BaseInfo("", arrayListOf(), arrayListOf(), arrayListOf()), arrayListOf(country))
            // run() is called directly on the test thread rather than scheduled by a timer.
            RefreshTimerTask().run()
            Screens.waitFor("the ping's end", 10) { "END0" in events }

            // The measured delay must fall in 1..1500, so zero does not count as an answer, while
            // the closed port keeps Int.MAX_VALUE.
            assertTrue(answering.delayTime in 1..1500)
            assertEquals(Int.MAX_VALUE, silent.delayTime)
            assertEquals(answering.delayTime, city.delayTime)
            assertEquals(listOf("START0", "UPDATE7", "END0"), events)
        }
    }
}
