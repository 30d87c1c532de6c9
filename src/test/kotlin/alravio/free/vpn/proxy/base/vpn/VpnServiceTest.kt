package alravio.free.vpn.proxy.base.vpn

import account.Screens
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.vpn.SessionState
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

/** J09/J10/J17: the service brings the tunnel up to a server port, relays traffic, and goes down on disable or a native error. */
@RunWith(RobolectricTestRunner::class)
class VpnServiceTest {
    private val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun bus() {
        ContextProvider._context = app
        val bus = LocalBroadcastManager.getInstance(app)
        SyretorMessageManager.localBroadcastManager = bus
        val filter = IntentFilter()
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
        runBlocking {
            VpnPrefs.instance.putString("server_address", "127.0.0.1")
            VpnPrefs.instance.putInt("server_port", port)
            VpnPrefs.instance.putString("configure_activity_name", "alravio.free.vpn.proxy.welcome.WelcomeActivity")
        }
        return Robolectric.buildService(AlraVioService::class.java, Intent(AlraVioService.ACTION_VPN_ENABLE))
            .create().startCommand(0, 1).get()
    }

    private fun waitFor(event: String) = Screens.waitFor(event, 10) { event in events }

    @Test
    fun connectRelayAndDisconnect() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val service = start(18501)
            waitFor("CONNECTED/null")
            assertEquals(SessionState.CONNECTED, AlraVioService.broadcast?.session?.state)
            assertTrue(shadowOf(service).lastForegroundNotification != null)

            val up = VPNNative.upLoadLen()
            assertEquals(4, ShadowVpnServiceBuilder.write(ShadowVpnServiceBuilder.device, byteArrayOf(1, 2, 3, 4)))
            assertEquals(4, ShadowVpnServiceBuilder.read(ShadowVpnServiceBuilder.device, ByteArray(16)))
            assertEquals(4, VPNNative.upLoadLen() - up)

            service.sendBroadcast(Intent(AlraVioService.ACTION_VPN_DISABLE).putExtra("reason", "manual"))
            waitFor("DISCONNECTED/manual")
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            backend.stop()
        }
    }

    /** Native error 3 (the tunnel's server cannot be reached) disconnects as vpn_server_abnormal. */
    @Test
    fun unreachableServerDisconnects() {
        start(18599)
        waitFor("DISCONNECTED/vpn_server_abnormal")
    }
}
