/*
 * Exercises VpnConnectHelper and VPNNative against local sockets and Robolectric shadows. It
 * covers token reuse by age, protocol choice by the saved network solution, the marking of a
 * server that never answers, and which native error codes end in a disable broadcast. getVpnToken
 * runs through offMain because it has to finish while the test thread keeps idling the main
 * looper. Prefs and AppHelper values set here are static and persist, so each test sets what it
 * relies on before calling the helper.
 */
package app.coroutines2

import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VPNNative
import alravio.free.vpn.proxy.service.VpnTileService
import android.app.ActivityManager
import android.content.ComponentName
import api.request.AppHelper
import app.data.DeviceInfo
import app.data.VPNServer
import app.vpn.VpnPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vpncore.SocketProtectCallback
import vpncore.VPNSessionCallback
import java.net.ServerSocket
import kotlin.concurrent.thread

/** Rules the connect rests on: the token's age, the protocol choice and the native error codes. */
@RunWith(RobolectricTestRunner::class)
class VpnConnectRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The server lists no ports of its own; the single port is put in tmpPorts, and it reappears
     * as selectedPort below.
     */
    private fun server(port: Int) = VPNServer(
        id = 1, country = "DE", city = "Berlin", type = 0, isSmartLocation = 0, dns = "", ip = "127.0.0.1", showIP = "",
        ports = emptyList(), countryId = 1, cityId = 1, serverId = 1, latitude = 0.0, longitude = 0.0, isEnableUdp = 0,
        countryCode = "DE", packageName = ""
    ).apply { tmpPorts.add(port) }

    /** Runs [block] off the main thread, idling the main looper (which the helper's UI resets use) until it ends. */
    private fun <T> offMain(block: suspend () -> T): T {
        // Written by the worker thread and polled here; null means the block is still running.
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        val end = System.currentTimeMillis() + 10_000
        // Gives up after ten seconds, in which case result is still null and the !! below fails
        // the test.
        while (result == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        // getOrThrow rethrows on the test thread any exception the block raised.
        return result!!.getOrThrow()
    }

    @Test
    fun tokenIsReusedOnlyInTheFirstEightyPercentOfItsLife() {
        // connecting starts true so the test can see the helper clear it when no token can be had.
        val tile = Robolectric.buildService(VpnTileService::class.java).get().apply { connecting = true }
        val helper = VpnConnectHelper(tile, 1)
        AppHelper.updateAccount(null)
        AppHelper.deviceInfo = DeviceInfo(42L, 3_600_000L, 1)
        // A one-hour life has used far less than 80% of itself, so token 42 is returned without a
        // fetch.
        assertEquals(42L, offMain { helper.getVpnToken(0) })
        // A token past 80% of its life is not reused; with nobody signed in none is fetched and the tile stops connecting.
        AppHelper.deviceInfo = DeviceInfo(43L, 10L, 1)
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS) // the host's clock moves on
        // With a 10 ms life, 80% is 8 ms, and the 20 ms idle above passes it; -1 means no token.
        assertEquals(-1L, offMain { helper.getVpnToken(0) })
        assertFalse(tile.connecting)
    }

    @Test
    fun protocolFollowsTheSolutionAndFallsBackWhereTheServerLacksIt() = runBlocking {
        val helper = VpnConnectHelper(Robolectric.buildService(VpnTileService::class.java).get(), 1)
        ServerSocket(0).use { open ->
            // UDP (solution C) on a server without UDP is probed and used as TCP.
            VpnPrefs.instance.setNetworkSolutionType("C")
            val tcp = server(open.localPort)
            assertTrue(helper.checkServerConnect(tcp, true))
            assertEquals(0, VpnPrefs.instance.getInt("vpn_type", -1))
            // The port that answered is recorded as selectedPort.
            assertEquals(open.localPort, tcp.selectedPort)
            // HTTPS (solution D) is kept.
            VpnPrefs.instance.setNetworkSolutionType("D")
            assertTrue(helper.checkServerConnect(server(open.localPort), true))
            // Solution D is kept even though the server has no UDP, and it is saved as vpn_type 1.
            assertEquals(1, VpnPrefs.instance.getInt("vpn_type", -1))
        }
        // A server that answers on no port is marked with the largest delay, which the connect leaves out (with no list
        // loaded by an earlier test: its default port ranges would be tried too).
        AppHelper.statsTracker = null
        val closed = server(ServerSocket(0).use { it.localPort })
        assertFalse(helper.checkServerConnect(closed, true))
        assertEquals(Int.MAX_VALUE, closed.delayTime)
    }

    @Test
    fun nativeErrorCodesChooseTheDisconnectReason() {
        // Makes ActivityManager report the VPN service as running before the native errors arrive.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AlraVioService::class.java) })
        )
        val protector = object : SocketProtectCallback { override fun protect(fd: Int) = true }
        // Reading session fails the test; the codes sent below never include 1.
        val events = object : VPNSessionCallback { override val session get() = throw AssertionError("code 1 only") }
        val handle = VPNNative.create("127.0.0.1", 1, 0, protector, events)
        try {
            // Three codes yield only two disable broadcasts, so one of them does not disconnect;
            // the reasons keep the order the codes were sent in.
            listOf(2, 9, 3).forEach { VPNNative.onErrorCallback(handle, it) }
        } finally {
            // Stopped in finally, so the native handle is released even if a callback throws.
            VPNNative.stop(handle, protector)
        }
        val reasons = shadowOf(app).broadcastIntents.filter { it.action == AlraVioService.ACTION_VPN_DISABLE }.map { it.getStringExtra("reason") }
        assertEquals(listOf("too_many_connection", "vpn_server_abnormal"), reasons)
    }
}
