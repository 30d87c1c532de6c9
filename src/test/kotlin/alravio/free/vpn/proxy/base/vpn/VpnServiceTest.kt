/*
 * Robolectric tests that drive AlraVioService through connect, relay, reconnect, native-error,
 * quick-settings tile and token-renewal scenarios. Each test starts a BackendStandIn where needed
 * and writes the server prefs. It then builds the service with an enable intent and waits for the
 * VPN events that the message manager delivers into a shared list. The setup method must run
 * first, because it wires SyretorMessageManager to the same local broadcast bus its receiver is
 * registered on. Every test stops what it started in a finally block so later tests begin clean.
 */
package alravio.free.vpn.proxy.base.vpn

import account.Screens
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import alravio.free.vpn.proxy.service.VPNDisconnectService
import com.syretor.android.framework.services.SyretorCoreService
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.service.quicksettings.Tile
import alravio.free.vpn.proxy.service.VpnTileService
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.AccountLoginManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.vpn.SessionState
import app.vpn.VPNTokenUpdater
import app.vpn.VpnPrefs
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.host.ShadowVpnServiceBuilder

/** The service brings the tunnel up to a server port, relays traffic, and goes down on disable or a native error. */
@RunWith(RobolectricTestRunner::class)
class VpnServiceTest {
    /**
     * Listener callbacks append from whatever thread delivers the broadcast while the test thread
     * keeps checking membership; a copy-on-write list lets these overlap without a
     * ConcurrentModificationException.
     */
    private val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun bus() {
        // Framework code reads its context from ContextProvider, so this is set before any service
        // is built.
        ContextProvider._context = app
        val bus = LocalBroadcastManager.getInstance(app)
        // The manager gets the same bus that localReceiver is registered on below; with two
        // different instances, no event would reach the listeners.
        SyretorMessageManager.localBroadcastManager = bus
        val filter = IntentFilter()
        // Each event is recorded as the action's last underscore segment, a slash and the reason
        // extra. For example, ACTION_VPN_DISCONNECTED with reason "manual" gives
        // "DISCONNECTED/manual". A connect broadcast with no reason extra gives "CONNECTED/null",
        // because getStringExtra returns null.
        listOf("ACTION_VPN_CONNECTED", "ACTION_VPN_DISCONNECTED").forEach {
            filter.addAction("com.syretor.android.message.event.$it")
            SyretorMessageManager.addListener("com.syretor.android.message.event.$it") { _, i ->
                events.add("${i.action!!.substringAfterLast('_')}/${i.getStringExtra("reason")}")
            }
        }
        bus.registerReceiver(SyretorMessageManager.localReceiver, filter)
        // The service is "running" for VpnServiceHelper, as the system would report it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AlraVioService::class.java) })
        )
    }

    private fun start(port: Int): AlraVioService {
        // runBlocking makes all four prefs writes finish before the service is created and reads
        // them.
        runBlocking {
            VpnPrefs.instance.putString("server_address", "127.0.0.1")
            VpnPrefs.instance.putInt("server_port", port)
            VpnPrefs.instance.putString("vpn_city", "Berlin")
            // The city written here is the one the disconnect notification names in
            // unreachableServerDisconnects.
            VpnPrefs.instance.putString("configure_activity_name", "alravio.free.vpn.proxy.welcome.WelcomeActivity")
        }
        // create() and then startCommand with flags 0 and start id 1 deliver the enable intent the
        // way a first system start would.
        return Robolectric.buildService(AlraVioService::class.java, Intent(AlraVioService.ACTION_VPN_ENABLE))
            .create().startCommand(0, 1).get()
    }

    /**
     * Polls through Screens.waitFor until the exact event string is in the list; a different
     * reason string never matches.
     */
    private fun waitFor(event: String) = Screens.waitFor(event, 10) { event in events }

    /** The service started on the stand-in's server port and connected. */
    private fun connected(): AlraVioService = start(18501).also { waitFor("CONNECTED/null") }

    @Test
    fun connectRelayAndDisconnect() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val service = connected()
            // The session state is read through the service's static broadcast object rather than
            // from the returned instance.
            assertEquals(SessionState.CONNECTED, AlraVioService.broadcast?.session?.state)
            assertTrue(shadowOf(service).lastForegroundNotification != null)

            // The upload counter is read first, so the assertion below counts only this write: 4
            // bytes go in, 4 bytes come back into the 16-byte buffer, and the counter rises by 4.
            val up = VPNNative.upLoadLen()
            assertEquals(4, ShadowVpnServiceBuilder.write(ShadowVpnServiceBuilder.device, byteArrayOf(1, 2, 3, 4)))
            assertEquals(4, ShadowVpnServiceBuilder.read(ShadowVpnServiceBuilder.device, ByteArray(16)))
            assertEquals(4, VPNNative.upLoadLen() - up)

            // Disabling is a broadcast, not a service call; the test expects the reason to come
            // back in the event and the service to stop itself.
            service.sendBroadcast(Intent(AlraVioService.ACTION_VPN_DISABLE).putExtra("reason", "manual"))
            waitFor("DISCONNECTED/manual")
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            backend.stop()
        }
    }

    /** Connecting again while connected, as a server switch does, stops the first session's server check. */
    @Test
    fun reconnectStopsThePreviousServerCheck() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val service = connected()
            // The first session's check is kept before reconnecting; afterwards the broadcast
            // refers to the new session.
            val firstCheck = AlraVioService.broadcast!!.activeCheck!!
            // Without clearing the list, the earlier "CONNECTED/null" would satisfy the next wait
            // at once.
            events.clear()
            // Start id 2 makes this a second start command on the already-running service.
            service.onStartCommand(Intent(AlraVioService.ACTION_VPN_ENABLE), 0, 2)
            waitFor("CONNECTED/null")
            assertTrue(firstCheck.stopped)
            service.sendBroadcast(Intent(AlraVioService.ACTION_VPN_DISABLE).putExtra("reason", "manual"))
            waitFor("DISCONNECTED/manual")
        } finally {
            backend.stop()
        }
    }

    /**
     * Native error 3 (the tunnel's server cannot be reached) disconnects as vpn_server_abnormal; the disconnect
     * service, which the main screen starts in the core service, posts the "VPN disconnected" notification naming the
     * server's city.
     */
    @Test
    fun unreachableServerDisconnects() {
        // The core service hosting VPNDisconnectService is started before the VPN, so it is
        // running when the disconnect happens.
        val core = Robolectric.buildService(SyretorCoreService::class.java, Intent(app, SyretorCoreService::class.java)
            .putExtra(SyretorCoreService.EXTRA_CHILD_SERVICE, VPNDisconnectService::class.java.name)).create().startCommand(0, 1)
        try {
            // On this port the test expects a disconnect with reason vpn_server_abnormal instead
            // of a connect.
            start(18599)
            waitFor("DISCONNECTED/vpn_server_abnormal")
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            // The notification is posted after the event, so the test polls for it.
            Screens.waitFor("the disconnect notification") { notifications.getNotification(12234) != null }
            assertEquals("Disconnected from Berlin", notifications.getNotification(12234).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        } finally {
            core.destroy()
        }
    }

    /** A tap on the tile while connected disconnects, and the tile turns inactive. */
    @Test
    fun tileTapDisconnects() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        // The tile service exists before the connect; onStartListening then reads the connected
        // state into qsTile.
        val tile = Robolectric.buildService(VpnTileService::class.java).create().get()
        try {
            connected()
            tile.onStartListening()
            assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
            tile.onClick()
            waitFor("DISCONNECTED/manual")
            Screens.waitFor("inactive tile") { tile.qsTile.state == Tile.STATE_INACTIVE }
        } finally {
            // Removing the tile in finally runs even when an assertion fails.
            tile.onTileRemoved()
            backend.stop()
        }
    }

    /** While connected, the token worker gets the signed-in user a new VPN token; the disconnect cancels it. */
    @Test
    fun tokenWorkerRenewsTheTokenWhileConnected() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        // The worker runs on WorkManager's own threads; only the scheduling is the test's.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().build(),
            WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        try {
            assertTrue(Screens.io { AccountLoginManager.login() }.isSuccessful)
            // Zeroing lastUpdate means any nonzero value seen below was written during this
            // connection.
            VpnPrefs.lastUpdate = 0
            connected()
            Screens.waitFor("a renewed token") { VpnPrefs.lastUpdate != 0L }
            assertTrue(backend.vpnTokenValid(VpnPrefs.lastUpdate))

            // single() fails the test unless exactly one work item exists under the unique name
            // "VPNUpdater".
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("VPNUpdater").get().single()
            // Sent from the application context; the service still receives it, so the test shows
            // the disable does not depend on the sender.
            app.sendBroadcast(Intent(AlraVioService.ACTION_VPN_DISABLE).putExtra("reason", "manual"))
            waitFor("DISCONNECTED/manual")
            Screens.waitFor("the worker cancelled") {
                // The work is looked up by id, because after cancellation the unique-name query
                // could change.
                WorkManager.getInstance(app).getWorkInfoById(work.id).get()?.state == WorkInfo.State.CANCELLED
            }
        } finally {
            // Clearing the delegate keeps the test WorkManager from carrying into later tests.
            WorkManagerImpl.setDelegate(null)
            Screens.signOut()
            backend.stop()
        }
    }

    /** A token error while connected gets a new token at once, and the renewal that this schedules gets the next. */
    @Test
    fun tokenErrorRenewsTheTokenAndTheNextRenewalFollows() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            assertTrue(Screens.io { AccountLoginManager.login() }.isSuccessful)
            connected()
            api.request.AppHelper.deviceInfo = null
            // The error is handled inside Screens.io, so the renewed token is already stored when
            // lastUpdate is read on the next line.
            Screens.io { AlraVioService.broadcast!!.session!!.onNativeError(1) }
            val renewed = VpnPrefs.lastUpdate
            assertTrue(backend.vpnTokenValid(renewed))
            // The timer's task is run directly, so the test need not wait for its scheduled time;
            // the wait then checks that it wrote a different timestamp.
            VPNTokenUpdater.updateTimer!!.task!!.run()
            Screens.waitFor("the next renewal") { VpnPrefs.lastUpdate != renewed }
            assertTrue(backend.vpnTokenValid(VpnPrefs.lastUpdate))
            app.sendBroadcast(Intent(AlraVioService.ACTION_VPN_DISABLE).putExtra("reason", "manual"))
            waitFor("DISCONNECTED/manual")
        } finally {
            // The session ends with sign-out, so the next test's login starts from no signed-in
            // user.
            Screens.signOut()
            backend.stop()
        }
    }
}
