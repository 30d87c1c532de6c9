/*
 * Drives MainPresenter's broadcast handling with a connected event while a manual stop is pending,
 * then checks three effects. The stored connect counter rises by one, the pending-stop flag is
 * cleared, and a VPN-disable broadcast with reason "manual" goes out. Before the event, the
 * running-service list is set so the VPN service looks up. A receiver also collects the reason of
 * every disable broadcast.
 */
package alravio.free.vpn.proxy.main.presenter

import alravio.free.vpn.proxy.base.vpn.AlraVioService
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.syretor.android.framework.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

/** On the main screen, a connect is counted when the tunnel comes up, and one the user stopped meanwhile is taken down again. */
@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    @Test
    fun connectedEventCountsAndHonoursAStopAskedWhileConnecting() {
        val app = RuntimeEnvironment.getApplication()
        // ContextProvider is pointed at the test application before the presenter is built, so
        // code reaching the app context through it gets this one.
        ContextProvider._context = app
        // Lists AlraVioService among the running services, so code that asks whether the VPN
        // service runs sees it up.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AlraVioService::class.java) })
        )
        val reasons = mutableListOf<String?>()
        // Adds the reason extra of every disable broadcast to the list; a broadcast without that
        // extra adds null and fails the comparison below.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                reasons += intent.getStringExtra("reason")
            }
        }, IntentFilter("com.syretor.android.message.event.ACTION_VPN_DISABLE"), Context.RECEIVER_NOT_EXPORTED)
        val presenter = MainPresenter()
        // A stop asked while connecting; the connected event has to act on it and clear it.
        presenter.connectState.manualDisconnect = true
        // Read first because the counter keeps its value from earlier tests, so the check below is
        // relative: a stored 4 must become 5.
        val count = AppPrefs.get().getLong("connect_count", 0L) // the stores outlive a test here

        presenter.onReceive2(app, Intent("com.syretor.android.message.event.ACTION_VPN_CONNECTED"))
        // Runs the work the handler posted to the main looper, including delivery of the disable
        // broadcast, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(count + 1, AppPrefs.get().getLong("connect_count", 0L))
        assertFalse(presenter.connectState.manualDisconnect)
        assertEquals(listOf<String?>("manual"), reasons)
    }
}
