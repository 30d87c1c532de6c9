/*
 * Runs a full connect and disconnect from the main screen against BackendStandIn, using
 * Robolectric shadows for the network, VPN consent and running services. Order matters: the
 * network and consent are set, the user, config and analytics queue are reset, and only then is
 * the activity built. The connect tap leads to a service start intent, which the test runs itself
 * through buildService. Bytes written to the shadow tunnel device are counted by VPNNative and
 * shown in tv_up. The finally block drops the config key, the session and the backend so that none
 * of them reaches later tests.
 */
package alravio.free.vpn.proxy.main

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VPNNative
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import api.request.AppHelper
import app.config.ConfigStore
import app.dialog.DisconnectDialog
import analytics.mAnalyticsDatabase
import app.network.AnalyticsEvents
import app.vpn.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import stubs.host.ShadowVpnServiceBuilder

/**
 * From the main screen, connect gets a VPN token, probes a server, starts the service, sends the
 * service report and shows live traffic and the result page; the button disconnects.
 */
@RunWith(RobolectricTestRunner::class)
class VpnConnectFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, done: () -> Boolean) = Screens.waitFor(what, 30, 40, done)

    private fun resultPage(): Intent {
        var page: Intent? = null
        waitFor("result page") {
            // Draining the queue on every poll means earlier pages are not seen again on the next
            // call. lastOrNull takes the newest page, which is why the connected page and then the
            // disconnected page can be told apart.
            page = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == ResultActivity::class.java.name }
            page != null
        }
        return page!!
    }

    @Test
    fun connectButtonBringsTheTunnelUpWithLiveTraffic() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            // The device's network is up and the user has given VPN consent.
            val net = app.getSystemService(ConnectivityManager::class.java)!!
            // Marking the active network VALIDATED makes it count as up.
            shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
            // A null prepare result means VpnService.prepare returns no consent intent, as it does
            // once consent has been given.
            ShadowVpnService.setPrepareResult(null)
            // A new user, whom the main screen's start-up logs in here (a user an earlier test left holds another backend's token).
            Screens.signOut()
            // Not synced yet (the main screen syncs, which looks up this device's network information); the config asks
            // for the service report; the report queue's file outlives a test.
            AppHelper.config = null
            // With this key set to 1, the connect posts a service report, which the backend counts
            // below.
            ConfigStore.instance.putInt(1, "whether_service_log")
            // Emptying the analytics table keeps events queued by earlier tests from being posted,
            // so the backend count can be exactly 1.
            AnalyticsEvents.mAnalyticsDatabase.transaction { delete("analytics", null, null) }
            val activity = Robolectric.buildActivity(MainActivityNew::class.java).setup().get()
            // Waits for the server cache and for the loading dialog to close, so the connect
            // button acts on loaded servers.
            waitFor("server list") { AppHelper.vpnServerCache != null && !activity.loadingDialog.isShowing }
            Screens.tap(activity.window.decorView, activity.getString(R.string.connect))
            var start: Intent? = null
            waitFor("service start") {
                // Other services may be started too; only the AlraVioService start is kept.
                start = generateSequence { shadowOf(app).nextStartedService }
                    .firstOrNull { it.component?.className == AlraVioService::class.java.name }
                start != null
            }
            assertTrue(AppHelper.deviceInfo != null)
            // Listing AlraVioService as running makes ActivityManager report it running to code
            // that asks.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
                listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AlraVioService::class.java) })
            )
            // The captured intent is delivered with flags 0 and start id 1.
            Robolectric.buildService(AlraVioService::class.java, start).create().startCommand(0, 1)
            waitFor("connected screen") { (activity.presenter as MainPresenter).connectMode == 1 }
            assertEquals(SessionState.CONNECTED, AlraVioService.broadcast?.session?.state)
            waitFor("the connect's service report posted") { backend.analyticsEvents.get() == 1 }

            val up = VPNNative.upLoadLen()
            // 3000 bytes written to the tunnel device. The upload length is measured against the
            // earlier value, so traffic from before this point does not count.
            ShadowVpnServiceBuilder.write(ShadowVpnServiceBuilder.device, ByteArray(3000))
            waitFor("traffic") { VPNNative.upLoadLen() - up >= 3000 }
            val tvUp = activity.findViewById<TextView>(R.id.tv_up)!!
            waitFor("traffic shown") { tvUp.visibility == View.VISIBLE && tvUp.text.isNotEmpty() }
            assertEquals(1, resultPage().getIntExtra(ResultActivity.EXTRA_RESULT_TYPE, -1))

            // The button's Disconnect, once confirmed, takes the tunnel down; the result page tells of the disconnect.
            Screens.tap(activity.window.decorView, activity.getString(R.string.disconnect))
            waitFor("the disconnect prompt") { (ShadowDialog.getLatestDialog() as? DisconnectDialog)?.isShowing == true }
            // The dialog's own Disconnect button confirms. The newest result page then carries
            // type 0, and the session is back to IDLE.
            Screens.tapInDialog(activity.getString(R.string.disconnect))
            assertEquals(0, resultPage().getIntExtra(ResultActivity.EXTRA_RESULT_TYPE, -1))
            assertEquals(SessionState.IDLE, AlraVioService.broadcast?.session?.state)
        } finally {
            ConfigStore.instance.remove("whether_service_log")
            // Ends any session an assertion failure left open.
            AlraVioService.broadcast?.session?.disconnect()
            backend.stop()
        }
    }
}
